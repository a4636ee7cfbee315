/*
 * Drives one RTC player for the live room. It builds the player from a factory, joins with a token
 * and teacher ids, and handles the player's callbacks. The controller registers itself as the
 * player's play-event and pre-play listener. Those events come back here to log success or failure
 * through the enter-room logger, pass on speaker volume, or show the reconnect dialog.
 * setLiveRoomProvider must be called before callbacks that write debug logs or show the dialog
 * arrive. onDestroy releases the player and nulls it, after which player calls guarded by a null
 * check do nothing.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.ui.dialog.LiveAlertDialog;

public class RtcLivePlayController implements RtcPlayEventListener, RtcPlayPrePlayEventListener {
    protected String TAG = "RtcLivePlayController";
    protected ILiveRoomProvider mLiveRoomProvider;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected BaseRtcPlayer mPlayer;
    protected Context mContext;
    protected SurfaceView mCurrentView;
    protected ConstraintLayout videoContent;
    /**
     * Optional; when null, speaker volume reports are dropped.
     */
    private RtcAudioVolumeListener mRtcAudioVolumeListener;
    /**
     * Views given at construction; setRtcViews passes new views only to the player, so this array
     * and setRootViewShow keep using the original ones.
     */
    protected RtcView[] rtcViews;
    /**
     * Handed to the player when the render view is created in onRenderViewCreated.
     */
    protected ConstraintLayout.LayoutParams lp;
    /**
     * Created in setLiveRoomProvider and used without a null check by the teacher-leave callbacks.
     */
    private DLLoggerToDebug mDebugLog;

    public RtcLivePlayController(Context context,
                                RtcPlayerFactory rtcPlayerFactory,
                                ConstraintLayout.LayoutParams fullScreenLp,
                                RtcView[] viewArr) {
        mContext = context;
        this.lp = fullScreenLp;
        this.rtcViews = viewArr;
        // The factory is asked only once; changeMode reuses this instance after calling
        // destoryRtcPlayer on it.
        mPlayer = rtcPlayerFactory.createRtcPlayer();
        mPlayer.setRtcViews(viewArr);
    }

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        mLiveRoomProvider = liveRoomProvider;
        // The provider must be non-null, since getDLLogger is called on it.
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
    }
    public void setRtcAudioVolumeListener(RtcAudioVolumeListener listener) {
        mRtcAudioVolumeListener = listener;
    }

    public RtcView[] getRootView() {
        return rtcViews;
    }

    public void setRootViewShow(boolean isShow) {
        // Toggles between VISIBLE and GONE, so hidden views give up their layout space.
        for (int i = 0; i < rtcViews.length; i++) {
            rtcViews[i].getmRootView().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setRtcViews(RtcView[] viewArr) {
        mPlayer.setRtcViews(viewArr);
    }


    /**
     * Returns early if the video teacher has already joined, if the player already succeeded, or
     * if the token is empty. Teacher ids are parsed with -1 as the fallback value.
     */
    public void prePlay(String token, String videoTeacherId, String audioTeacherId) {
        if (mPlayer == null) return;
        if(mPlayer.videoTeacherIsJoined() || mPlayer.playerSuccess()) return;
        if (XesStringUtils.isEmpty(token)) {
            return;
        }
        RtcPlayLog.log("RtcLivePlayController prePlay");
        // initPlay is skipped when the player reports it is already initialized.
        if (!mPlayer.inited()) {
            mPlayer.initPlay(token);
        }
        // The listener is set before prePlay so that callbacks fired during the join reach this
        // controller.
        mPlayer.setPlayEventListener(this);
        mPlayer.prePlay(XesConvertUtils.tryParseLong(videoTeacherId, -1L), XesConvertUtils.tryParseLong(audioTeacherId, -1L), this);
        // Views are shown right after the join request, before any video frame arrives.
        setRootViewShow(true);
        EnterLiveRoomController.getInstance().addPlayerStartLog(EnterLiveRoomController.LIVE_TYPE_RTC);
    }

    /**
     * Destroys the current session, then joins again; prePlay's guards still apply, so an empty
     * token leaves the player destroyed without rejoining.
     */
    public void changeMode(String token, String videoTeacherId, String audioTeacherId) {
        if (mPlayer != null) {
            mPlayer.destoryRtcPlayer();
            prePlay(token, videoTeacherId, audioTeacherId);
        }
    }

    public void pausePlayer() {
        // Pausing is skipped until the player reports it is initialized.
        if (mPlayer!= null && mPlayer.inited()) {
            mPlayer.pauseRtcPlayer();
        }
    }

    public void reStartPlayer() {
        if (mPlayer != null) {
            mPlayer.reStart();
        }
        // Views are shown even when the player is null.
        setRootViewShow(true);
    }

    public boolean isPause() {
        if (mPlayer != null) {
            return mPlayer.isPause();
        }
        // A missing player counts as paused.
        return true;
    }


    @Override
    public void onVideoPlaySuceess() {
        RtcPlayLog.log("onVideoPlaySuceess() 开始拉流");
    }

    @Override
    public void onPlayFaild() {
        if (mPlayer!= null && mPlayer.inited()) {
            mPlayer.pauseRtcPlayer();
        }
        RtcPlayLog.log("onPlayFaild() 播放失败");
        EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC, -1, "fail");
    }

    @Override
    public void onRemotefirstVideoRecvWithUid() {
        if(mPlayer==null) return;
        // The player is told of the teacher video and a success is logged only once playerSuccess
        // returns true.
        if (mPlayer.playerSuccess()) {
            mPlayer.onRemotefirstTeacherVideo();
            EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
        }
        XesLog.dt(TAG, "onRemotefirstVideoRecvWithUid");
    }

    @Override
    public void onPadTeacherleaveRoom() {
        mDebugLog.d("onPadTeacherleaveRoom");
        XesLog.dt(TAG,"onPadTeacherleaveRoom");
        if(mPlayer !=null){
            mPlayer.onTeacherLeaveRoom();
        }
    }

    @Override
    public void onVideoTeacherLeveRoom() {
        mDebugLog.d("onVideoTeacherLeveRoom");
        XesLog.dt(TAG,"onVideoTeacherLeveRoom");
        if(mPlayer !=null){
            mPlayer.onTeacherLeaveRoom();
        }
    }

    @Override
    public void onRtcConnected() {
        if(mPlayer == null) return;
        if (mPlayer.playerSuccess()) {
            mPlayer.videoTeacherIsJoined();
        }
        XesLog.dt(TAG, "onRtcConnected");
    }

    @Override
    public void onTeacherQuit() {
        // A success is logged first, and then the player is told that the teacher quit.
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
        if(mPlayer!=null){
            mPlayer.onTeacherQuitRoom();
        }
    }

    @Override
    public void onConnectionFaild() {
        XesLog.dt(TAG, "onConnectionFaild");
    }

    @Override
    public void onNeterror() {
        XesLog.dt(TAG,"onNeterror");
    }

    @Override
    public void onAudioTeacherJointRoom() {
        if(mPlayer == null) return;
        XesLog.dt(TAG, "onAudioTeacherJointRoom");
        // The audio teacher joining counts as a player success in the enter-room log; nothing is
        // logged once the player is gone.
        EnterLiveRoomController.getInstance().addPlayerSuccessLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC);
    }

    @Override
    public void onRemoteVideoStateChanged(long uid, int state) {
        XesLog.dt(TAG, "onRemoteVideoStateChanged");
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long uid,int volume) {
        if (mRtcAudioVolumeListener != null) {
            mRtcAudioVolumeListener.onAudioVolumeChanged(uid, volume);
        }
    }

    @Override
    public void onRtcEngineChangeNotify() {
        showChangeDialog();
    }

    @Override
    public void onRenderViewCreated(SurfaceView localView) {
        if(mPlayer != null){
            mPlayer.onRenderViewCreated(localView, lp);
            mPlayer.startPlay();
        }
        XesLog.dt(TAG, "onRenderViewCreated");
    }

    @Override
    public void onInitChannelError() {
        XesLog.dt(TAG, "onInitChannelError");
        // A channel join failure is logged with code -2.
        EnterLiveRoomController.getInstance().addPlayerFailLog(mLiveRoomProvider, EnterLiveRoomController.LIVE_TYPE_RTC, -2, "onInitChannelError(");
    }

    /**
     * Nulling the player makes the guarded calls do nothing and makes a later prePlay return at
     * once.
     */
    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.destoryRtcPlayer();
            mPlayer = null;
        }
        XesLog.dt(TAG,"onDestroy");
    }

    public BaseRtcPlayer getPlayer() {
        return mPlayer;
    }

    public void setVolume(int volume) {
        if(mPlayer!=null){
            mPlayer.setVolume(volume);
        }
    }

    public void setVolumeTeacherId(int volume) {
        if(mPlayer!=null){
            mPlayer.setVolumeTeacherId(volume);
        }
    }

    public void muteTeacherAudio(boolean muted){
        if(mPlayer != null){
            mPlayer.muteTeacherAudio(muted);
        }
    }

    /**
     * True when there is no plan info or the plan start time in seconds is later than now; a start
     * of 1000 against a now of 900 gives true. Without a provider it gives false.
     */
    private boolean isBeforeClass() {
        if (mLiveRoomProvider == null) {
            return false;
        }
        PlanInfoProxy planInfo = mLiveRoomProvider.getDataStorage().getPlanInfo();
        return (planInfo == null || planInfo.getStartStampTime() > System.currentTimeMillis() / 1000);

    }

    public void showChangeDialog() {
        // Needs a provider whose weak context reference is still set, since the dialog is built on
        // that context.
        LiveAlertDialog alertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), ContextManager.getApplication(), false, 3);
        alertDialog.initInfo("连接不小心断开了，退出重进\n才能看到老师同学哦！");
        alertDialog.setVerifyShowText("确认并退出");
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveRoomProvider != null) {
                    // A plugin may handle the click; the user leaves the room only when
                    // dispatchPluginClickListener returns false.
                    if (mLiveRoomProvider.dispatchPluginClickListener(v)) {
                        return;
                    }
                    mLiveRoomProvider.backLiveRoom();
                }
            }
        });
        alertDialog.showDialog();

    }

    public void showTeacherHead(boolean show){
        if(mPlayer != null){
            mPlayer.showTeacherHead(show);
        }
    }
}
