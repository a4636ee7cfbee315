/*
 * Runs a group-speaking session in a live room. startSpeech shows the speech overlay, checks
 * microphone permission and tells Unity the session began, and finishSpeech undoes each of these.
 * With permission granted, RTC audio opens on a room fetched lazily into mRtcRoom. Every
 * non-teacher user's audio is subscribed and this object registers as the room's event listener.
 * Local volume reports then toggle a speaking animation and Unity voice notices, and the Handler
 * delays each stop to ride out short pauses. isPubSpeech gates volume handling and resume
 * rechecks, so startSpeech must come first.
 */
package com.evrirex.meta.modules.plugin.collectivespeech.bll;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.meta.modules.plugin.collectivespeech.driver.CollectiveSpeechDriver;
import com.evrirex.meta.modules.plugin.collectivespeech.view.CollectiveSpeechPager;

import java.util.Map;
import java.util.Random;

/**
 * DESC：集体发言
 */
public class CollectiveSpeechBll extends RtcEventListenerAdapter {
    private static final String TAG = CollectiveSpeechBll.class.getSimpleName();
    /**
     * Milliseconds a drop below the threshold must last before speech counts as stopped; a loud
     * report inside this window cancels the pending stop.
     */
    private static long SPEECH_DELAY_INTERVAL = 1000L;
    /**
     * Compared against volume scaled to 0–100, with a strict greater-than. For example, raw 79
     * scales to 7900/255 = 30 and counts as silent, while raw 80 scales to 31 and counts as
     * speaking.
     */
    public static long SPEECH_VOLUME_DB = 30L;//音量音波过滤值
    private Context mContext;
    private CollectiveSpeechPager mCollectiveSpeechPager;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * 是否开始集体发言
     */
    private boolean isPubSpeech = false;
    /**
     * 是否跳转设置，跳转后返回检测权限开启情况
     */
    private boolean isJumpToSetting = true;
    private long mLastVolumeTime = -1;
    /**
     * -1 matches neither 0 nor 1, so the first volume report of a session always counts as a
     * change; finishSpeech resets it for the next session.
     */
    private int mLastSpeakState = -1;
    /**
     * Built without a Looper, so it runs on the constructing thread's Looper. Every message ends
     * the speaking state, so only the delayed stop is ever posted here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onVoiceStop();
        }
    };
    /**
     * Created on the first start or stop of RTC audio; if getRoom returns null it stays null and
     * every room call is skipped.
     */
    private IRtcRoom mRtcRoom;
    private DLLoggerToDebug mLogtf;
    /**
     * When false, starting and stopping only drive the animation and Unity notices without
     * touching RTC.
     */
    private boolean isSpeakEnable;
    private String ircNickName;
    private String mUserId;

    public CollectiveSpeechBll(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider) {
        mContext = context;
        mBaseLivePluginDriver = baseLivePluginDriver;
        mLiveRoomProvider = liveRoomProvider;
        mLogtf = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), TAG);
        ircNickName = mLiveRoomProvider.getDataStorage().getEnterConfig().getStuIrcId();
        mUserId = mLiveRoomProvider.getDataStorage().getUserInfo().getId();

        // The random index is only logged; isSpeakEnable becomes true whatever its value.
        try {
            Random random = new Random();
            int index = random.nextInt(10);
            mLogtf.d("是否可以集体发言 isSpeakEnable index=" + index);
            isSpeakEnable = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启集体发言
     */
    public void startSpeech() {
        // Set before RTC opens so volume callbacks that follow are not dropped.
        isPubSpeech = true;
        Loger.d(TAG, "startSpeech()");
        mLogtf.d("startSpeech() 开启语音发言");
        // The pager must exist before the permission check, because a denial shows its hint on it.
        addSpeechView();
        //检示麦克风权限
        checkAudioPermission();
        //通知U3D
        CollectiveSpeechUnityBridge.notifyUnityStartSpeech(ircNickName);

    }

    /**
     * 结束集体发言
     */
    public void finishSpeech() {
        // Cleared before RTC is stopped so late volume reports are ignored.
        isPubSpeech = false;
        mLastSpeakState = -1;
        Loger.d(TAG, "finishSpeech()");
        mLogtf.d("finishSpeech() 结束语音发言");
        //关闭RTC音频
        stopRtcAudio();
        removeSpeechView();
        //通知U3D
        CollectiveSpeechUnityBridge.notifyUnityFinishSpeech(ircNickName);
    }

    /**
     * 添加语音集体发言View
     */
    private void addSpeechView() {
        // An attached pager is replaced by a fresh one; a pager that exists but has no parent is
        // kept and not added again.
        removeSpeechView();
        if (mCollectiveSpeechPager == null) {
            mCollectiveSpeechPager = new CollectiveSpeechPager(mContext);
            // Tapping the missing-microphone hint leads to the permission request or the app
            // settings page.
            mCollectiveSpeechPager.setPermissionClickListener(() -> gotoPermissionSetting());
            LiveViewRegion region = new LiveViewRegion("all");
            mLiveRoomProvider.addView(mBaseLivePluginDriver, mCollectiveSpeechPager, "collspeech_view", region);
            mCollectiveSpeechPager.showNoticeAnimation();
        }
    }

    /**
     * 移除语音集体发言View
     */
    private void removeSpeechView() {
        if (mCollectiveSpeechPager != null && mCollectiveSpeechPager.getParent() != null) {
            mLiveRoomProvider.removeView(mCollectiveSpeechPager);
            mCollectiveSpeechPager = null;
        }
    }

    /**
     * 开启说话动画
     */
    private void startLottieAnimation() {
        if (mCollectiveSpeechPager != null) {
            mCollectiveSpeechPager.startAnimationView();
        }
    }

    /**
     * 停止说话动画
     */
    private void stopLottieAnimation() {
        if (mCollectiveSpeechPager != null) {
            mCollectiveSpeechPager.stopAnimationView();
        }
    }

    /**
     * 当activity处于可见状态时要执行的操作
     */
    public void onResume() {
        // isJumpToSetting starts true and is only ever set to true, so every resume during a
        // session rechecks permission and can reopen RTC audio.
        if (isJumpToSetting == true && isPubSpeech == true) {
            checkAudioPermission();
        }
    }

    /**
     * 当activity处于不可见状态时，用户离开当前activity时要执行的操作
     */
    public void onPause() {
        // Only the local stream is stopped here; it is turned back on when onResume's recheck
        // finds permission and calls startRtcAudio.
        if (isPubSpeech == true && mRtcRoom != null) {
            mLogtf.d("stopRtcAudio() RTC发言暂停");
            if (isSpeakEnable) {
                // A user id that is not numeric maps to uid 0.
                mRtcRoom.enableAudioNetStream(XesConvertUtils.tryParseInt(mUserId, 0), false);
            }

        }
    }

    /**
     * 销毁时移除消息和View
     */
    public void onDestroy() {
        isPubSpeech = false;
        handler.removeCallbacksAndMessages(null);
        removeSpeechView();
    }

    /**
     * 开启RTC音频采集 发言
     */
    private void startRtcAudio() {
        Loger.d(TAG, "RTC startRtcAudio");
        mLogtf.d("startRtcAudio() RTC开始发言");

        // Without RTC speaking, the user is shown as speaking at once so the animation still
        // plays.
        if (isSpeakEnable == false) {
            mLogtf.d("startRtcAudio() 未匹配同时发言");
            onVoiceStart();
            return;
        }

        IRtcBridgeProvider rtcBridgeProvider = mLiveRoomProvider.getRtcBridge();
        if (rtcBridgeProvider == null) {
            Loger.d(TAG, "RTC initRtc: IRtcBridgeProvider = null");
            mLogtf.d("RTC initRtc: IRtcBridgeProvider = null");
            return;
        }
        //初始化RTC房间
        if (mRtcRoom == null) {
            initRtcRoom(rtcBridgeProvider);
        }


        /**
         * 更新所有音频流状态——被动型
         */
        Map<Long, GroupClassUserRtcStatus> groupClassUserRtcStatusMap =
                rtcBridgeProvider.getAllUserStatus("meta_team_room", GroupClassUserRtcStatus.class);
        // Keys are uids in the team room; the teacher is skipped by comparing the uid's decimal
        // string with the teacher video uid.
        for (long groupClassUserRtcStatusUid : groupClassUserRtcStatusMap.keySet()) {
            //和老师uid一致
            if (TextUtils.equals(groupClassUserRtcStatusUid + "",
                    mLiveRoomProvider.getDataStorage().getRtcConfig().getTeacherVideoUid())) {
                continue;
            }
            //更新音频流状态
            if (mRtcRoom != null) {
                mRtcRoom.enableAudioNetStream(groupClassUserRtcStatusUid, true);
            }
        }
        if (mRtcRoom != null) {
            // Registering here makes volume and join callbacks arrive. Capture and the local
            // stream are enabled even if initRtcRoom just did so, which covers a room that was
            // created earlier and then stopped.
            mRtcRoom.setEventListener(this);
            mRtcRoom.enableAudioCapture(true);
            mRtcRoom.enableAudioNetStream(XesConvertUtils.tryParseInt(mUserId, 0), true);
        }
        mLogtf.d("stopRtcAudio() RTC开启本地音频采集");
    }


    /**
     * 关闭RTC音频采集
     */
    private void stopRtcAudio() {
        Loger.d(TAG, "RTC stopRtcAudio");
        mLogtf.d("stopRtcAudio() RTC停止发言");
        // Mirrors startRtcAudio: without RTC speaking, only the speaking state is ended.
        if (isSpeakEnable == false) {
            mLogtf.d("stopRtcAudio() 未匹配同时发言");
            onVoiceStop();
            return;
        }
        IRtcBridgeProvider rtcBridgeProvider = mLiveRoomProvider.getRtcBridge();
        if (rtcBridgeProvider == null) {
            Loger.d(TAG, "RTC initRtc: IRtcBridgeProvider = null");
            mLogtf.d("RTC initRtc: IRtcBridgeProvider = null");
            return;
        }
        //初始化RTC房间
        if (mRtcRoom == null) {
            // Even stopping may create the room, which opens capture and the local stream before
            // they are turned off below.
            initRtcRoom(rtcBridgeProvider);
        }
        mLogtf.d("stopRtcAudio() RTC关闭本地音频采集");

        /**
         * 更新所有音频流状态——被动型
         */
        Map<Long, GroupClassUserRtcStatus> groupClassUserRtcStatusMap =
                rtcBridgeProvider.getAllUserStatus("meta_team_room", GroupClassUserRtcStatus.class);
        // Unsubscribes every non-teacher stream that startRtcAudio subscribed.
        for (long groupClassUserRtcStatusUid : groupClassUserRtcStatusMap.keySet()) {
            //和老师uid一致
            if (TextUtils.equals(groupClassUserRtcStatusUid + "",
                    mLiveRoomProvider.getDataStorage().getRtcConfig().getTeacherVideoUid())) {
                continue;
            }
            //更新音频流状态
            if (mRtcRoom != null) {
                mRtcRoom.enableAudioNetStream(groupClassUserRtcStatusUid, false);
            }
        }
        if (mRtcRoom != null) {
            // Removing the listener stops volume reports, so no new speaking changes follow after
            // a finish.
            mRtcRoom.removeEventListener(this);
            mRtcRoom.enableAudioNetStream(XesConvertUtils.tryParseInt(mUserId, 0), false);
        }
    }

    /**
     * 初始化RTC音频流方案--主动型
     *
     * @param rtcBridgeProvider
     */
    private void initRtcRoom(IRtcBridgeProvider rtcBridgeProvider) {
        //获取RTC房间
        String commonToken = mLiveRoomProvider.getDataStorage().getGroupClassShareData().getToken(TokenEnum.COMMON);
        // The room key matches the one passed to getAllUserStatus, so the subscribed uids belong
        // to this same room.
        mRtcRoom = rtcBridgeProvider.getRoom("meta_team_room", commonToken,
                null);
        if (mRtcRoom != null) {
            //设置ClientRole为推流端
            mRtcRoom.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
            //打开本地音频采集
            mRtcRoom.enableAudioCapture(true);
            //打开本地音频流
            mRtcRoom.enableAudioNetStream(XesConvertUtils.tryParseInt(mUserId, 0), true);
        }
    }

    /**
     * 通知用户加入房间回调
     * 此回调一般作为客户端流程中拉流起点，
     * 此消息是远端用户发出的，且房间内已准备完成，因此收到后可以立刻进行拉流和显示操作。
     *
     * @param uid
     */
    @Override
    public void remoteUserJoinWitnUid(long uid) {
        // Only fires while this object is the registered listener; late joiners get both audio and
        // video subscribed.
        if (mRtcRoom != null) {
            //订阅对方的视频/音频流
            mRtcRoom.enableAudioNetStream(uid, true);
            mRtcRoom.enableVideoNetStream(uid, true);
        }
    }

    /**
     * 通知说话人音量
     *
     * @param uid
     * @param volume
     */
    @Override
    public void reportAudioVolumeOfSpeaker(long uid, int volume) {
        super.reportAudioVolumeOfSpeaker(uid, volume);
        Loger.d(TAG, "onAudioVolume() volume=" + volume);
        //非集体发言过程中 不接受监听
        if (isPubSpeech == false) {
            return;
        }
        // Only the local user counts, whether reported by its own id or by uid 0; other speakers'
        // reports are ignored.
        if (TextUtils.equals("" + uid, mUserId) || uid == 0) {
            //音量换算为百分比（最大值255）
            int volumes100 = volume * 100 / 255;
            int speakState;
            if (volumes100 > SPEECH_VOLUME_DB) {
                speakState = 1;
            } else {
                speakState = 0;
            }
            // Only transitions act, so a run of silent reports posts one delayed stop rather than
            // many.
            if (mLastSpeakState == speakState) {
                return;
            }
            mLastSpeakState = speakState;
            if (speakState == 1) {
                // Cancels any pending delayed stop so a brief pause followed by speech never ends
                // the animation.
                handler.removeCallbacksAndMessages(null);
                onVoiceStart();
            } else {
                handler.sendEmptyMessageDelayed(0, SPEECH_DELAY_INTERVAL);
            }
        }
    }

    /**
     * 开始说话
     */
    private void onVoiceStart() {
        Loger.d(TAG, "开始说话");
        //开启动画
        startLottieAnimation();
        //通知U3D
        CollectiveSpeechUnityBridge.notifyUnityStartVoice(ircNickName);
    }

    /**
     * 停止说话；
     */
    private void onVoiceStop() {
        Loger.d(TAG, "停止说话");
        //关闭动画
        stopLottieAnimation();
        //通知U3D
        CollectiveSpeechUnityBridge.notifyUnityStopVoice(ircNickName);
    }


    /**
     * 录音权限被禁止时，麦未开启提示
     */
    public void onAudioPermissionDeny() {
        Loger.d(TAG, "onAudioPermissionAgree()");
        if (mCollectiveSpeechPager != null) {
            mCollectiveSpeechPager.setPermissionDenyVisible(true);
        }

        // Records the microphone permission as refused; onAudioPermissionAgree records the granted
        // case.
        LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "1", false);
    }

    /**
     * 录音权限被打开
     */
    public void onAudioPermissionAgree() {
        Loger.d(TAG, "onAudioPermissionAgree()");
        if (mCollectiveSpeechPager != null) {
            mCollectiveSpeechPager.setPermissionDenyVisible(false);
        }
        // Each successful check, including every recheck on resume, reopens RTC audio.
        startRtcAudio();
        LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "1", true);
    }

    /**
     * 检查录音权限，从设置页面返回时在onResume中再次执行
     */
    public void checkAudioPermission() {
        boolean haveAudioPermission = XesPermission.checkPermissionHave(mContext, 202);
        mLogtf.d("checkAudioPermission() 权限检测-录音权限是否开启：" + haveAudioPermission);
        if (haveAudioPermission) {
            //有权限
            onAudioPermissionAgree();
        } else {
            //没有权限
            onAudioPermissionDeny();
        }
    }

    /**
     * 跳转设置界面 去开启录音权限
     */
    private void gotoPermissionSetting() {
        String recordAudioPermission = Manifest.permission.RECORD_AUDIO;
        // mContext must be an Activity, and this cast is outside the try. A true rationale result
        // means the user denied before without choosing "don't ask again", so the system dialog is
        // shown. Otherwise the app details settings page is opened.
        boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, recordAudioPermission);
        mLogtf.d("gotoPermissionSetting() 是否不再询问权限->" + canAskAgain);
        if (canAskAgain) {
            ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.RECORD_AUDIO},
                    CollectiveSpeechDriver.REQUEST_RECORD_AUDIO);
        } else {
            try {
                Activity activity = (Activity) mContext;
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                // After returning from settings, onResume runs checkAudioPermission again.
                activity.startActivityForResult(intent, 0);
                //需要等待去设置，
                isJumpToSetting = true;
            } catch (Exception e) {
                e.printStackTrace();
                mLogtf.d("gotoPermissionSetting() 权限开启异常");
                // The toast asks the user to enable the permission by hand when the settings page
                // cannot be opened.
                XesToastUtils.showToast("权限开启异常，请手动开启权限");
            }
        }
    }

}
