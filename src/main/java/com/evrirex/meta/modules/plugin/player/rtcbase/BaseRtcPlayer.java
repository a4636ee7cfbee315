/*
 * Base for players that pull a teacher's audio and video from an RTC room. initPlay obtains the
 * room from the bridge with a token, mutes remote streams by default and registers both the
 * observer dispatcher and the adapter below; prePlay then joins and enables the teacher's streams,
 * and startPlay only reports success. Engine callbacks arrive at the adapter, which updates the
 * join flags, posts UI work to the main thread and fans events out to tagged listeners.
 * pauseRtcPlayer tears the room down and marks the pause, so that reStart can rebuild it from the
 * stored token, teacher ids and pre-play listener. After the local user joins, a five-second
 * main-handler check reports the teacher as gone if no video teacher has joined by then.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.room.RoomListener;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseRtcPlayer {
    protected static final String TAG = "SimpleBusinessPlayLog";

    /**
     * Created in the constructor from the room provider's logger; every callback and public method
     * logs through it, so it must exist before any room event arrives.
     */
    protected DLLoggerToDebug mDebugLog;

    /**
     * Media-type codes passed to isTargeUser to choose which teacher a uid must match.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_AUDIO = 2;
    protected Context mContext;
    protected ILiveRoomProvider mLiveRoomProvider;

    /**
     * Assigned on the main thread when the video teacher joins, taking its initial visibility from
     * isShowTeacher; showTeacherHead toggles it later.
     */
    protected SurfaceView mRendererView;
    /**
     * 本地视频窗口
     */
    protected RtcView[] rtcViews;

    /**
     * rtc准备阶段的回调
     */
    protected RtcPlayPrePlayEventListener mPrePlayEventListener;

    /**
     * rtc播放相关的回调
     */
    protected RtcPlayEventListener mPlayEventListener;


    /**
     * Set only by pauseRtcPlayer; reStart rebuilds the room only while this is true and clears it
     * first.
     */
    private boolean isPause = false;

    /**
     * rtc 基础对象
     */
    protected IRtcBridgeProvider iRtcBridgeProvider;

    /**
     * 频道的token
     */
    private String mToken;

    /**
     * rtc房间
     */
    protected IRtcRoom iRtcRoom;
    /**
     * 视频老师的id
     */
    protected long mVideoTeacherId;
    /**
     * 音频老师的id
     */
    protected long mAudioTeacherId;

    /**
     * 音频老师是否有加入房间
     */
    protected boolean audioTeacherJoined = false;

    /**
     * Set when the video teacher's uid joins, or when a connection comes back while
     * teacherConnectionLeve is true; cleared when that uid goes offline. The delayed quit check
     * reads it.
     */
    protected boolean videoTeacherJoined = false;

    /**
     * When this is true at a Connected state change, it is cleared and the video teacher is
     * counted as joined again; an offline event for either teacher clears it.
     */
    protected boolean teacherConnectionLeve = false;

    /**
     * Keyed by caller tag, so adding a second listener under the same tag replaces the first. The
     * concurrent map lets tags be added or removed while a dispatch loop iterates.
     */
    private final Map<String, RtcPlayerEngineEventListener> mRtcEngineListeners = new ConcurrentHashMap<>();


    /**
     * 引擎初始化状态
     */
    private boolean isInit = false;
    /**
     * 当前音量
     */
    private int mCurrentVolume = -1;

    /**
     * 网络质量
     */
    private int mNetworkQuality = 1;


    /**
     * Registered with the room in initPlay and emptied in destoryRtcPlayer; observers added
     * between those calls receive the raw engine events.
     */
    private final RtcEventObserverDispatcher mObserverDispatcher = new RtcEventObserverDispatcher();

    /**
     * Engine callbacks may come off the main thread, so anything touching views or play listeners
     * is posted to AppMainHandler, while tagged-listener dispatch runs on the calling thread.
     */
    protected RtcEventListenerAdapter mRtcEventListener = new RtcEventListenerAdapter() {

        @Override
        public void localUserJoindWithUid(long uid) {
            mDebugLog.d("BaseRtcPlayer localUserJoindWithUid() 本地用户加入成功 uid=" + uid);
            // Starts the five-second teacher check; it does nothing if the video teacher is
            // already marked as joined.
            startTeacherQuitRunnable();
        }

        @Override
        public void remoteUserJoinWitnUid(long uid) {
            // Dispatch comes before the teacher match, so tagged listeners see every remote uid,
            // not only the teachers'.
            dispatchRemoteUserJoinWithUid(uid);
            mDebugLog.d("BaseRtcPlayer remoteUserJoinWitnUid() 远端用户加入房间 uid=" + uid);
            // The video match is tested first, so a uid that matches both media types is handled
            // only as the video teacher.
            if (isTargeUser(TYPE_VIDEO, uid)) {
                videoTeacherJoined = true;
                // Cancels any pending quit check now that the teacher is present.
                stopTeacherQuitRunnable();
                mDebugLog.d("BaseRtcPlayer remoteUserJoinWitnUid() 视频老师加入房间 uid=" + uid);
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The room can be destroyed between the post and the run, for example by a
                        // pause, so the runnable bails out when it is gone.
                        if (iRtcRoom == null) {
                            return;
                        }
                        // The renderer is requested for getVideoTeacherId(), which is teacherId by
                        // default, not for the uid that triggered the event.
                        mRendererView = iRtcRoom.obtainRendererView(getVideoTeacherId());

                        if (mRendererView != null) {
                            mRendererView.setVisibility((isShowTeacher) ? View.VISIBLE : View.GONE);
                            mDebugLog.d("BaseRtcPlayer remoteUserJoinWitnUid() 开始 Renderer SurfaceView uid=" + uid);
                            // Both z-order flags are set so the teacher's surface draws above the
                            // other views in the window.
                            mRendererView.setZOrderOnTop(true);
                            mRendererView.setZOrderMediaOverlay(true);

                            if (mPrePlayEventListener != null) {
                                mPrePlayEventListener.onRenderViewCreated(mRendererView);
                            }
                        } else if (mPlayEventListener != null) {
                            // A missing renderer view is reported to the play listener as a play
                            // failure.
                            mPlayEventListener.onPlayFaild();
                        }


                    }
                });

            } else if (isTargeUser(TYPE_AUDIO, uid)) {
                mDebugLog.d("BaseRtcPlayer remoteUserJoinWitnUid() 音频老师加入房间 uid=" + uid);
                audioTeacherJoined = true;
                stopTeacherQuitRunnable();
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayEventListener != null) {
                            mPlayEventListener.onAudioTeacherJointRoom();
                        }
                    }
                });
            }
        }

        @Override
        public void remotefirstVideoRecvWithUid(long uid) {
            mDebugLog.d("BaseRtcPlayer remotefirstVideoRecvWithUid() 收到首帧视频 uid=" + uid);

            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The teacher match runs inside the posted runnable, on the main thread.
                    if (isTargeUser(TYPE_VIDEO, uid)) {
                        if (mPlayEventListener != null) {
                            mPlayEventListener.onRemotefirstVideoRecvWithUid();
                        }
                    }
                }
            });
            // Tagged listeners are told immediately, so they usually hear of the first frame
            // before the posted play-listener call runs.
            dispatchRemoteFirstVideoRecvWithUid(uid);
        }

        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            super.remotefirstAudioRecvWithUid(uid);
            mDebugLog.d("BaseRtcPlayer remotefirstAudioRecvWithUid() 收到首帧音频 uid=" + uid);
            if (isTargeUser(TYPE_AUDIO, uid)) {
                // This reapplies the last stored volume to teacherId, not to the uid that sent the
                // frame. If no volume was ever set, mCurrentVolume is still -1 and nothing is
                // applied.
                if (mCurrentVolume >= 0) {
                    setVolumeTeacherId(mCurrentVolume);
                }
            }
            dispatchRemoteFirstAudioRecvWithUid(uid);
        }

        @Override
        public void connectionChangedToState(RTCConnectionStateType rtcConnectionStateType, String reason) {
            mDebugLog.d("BaseRtcPlayer connectionChangedToState()  " + "connectionChangedToState ：" + rtcConnectionStateType + " , reason = " + reason);
            // Only the Connected state notifies the play listener; every other state reaches the
            // connectionChanged hook, and the remaining branches differ only in what they log.
            if (RTCConnectionStateType.RTCConnectionStateTypeConnected.equals(rtcConnectionStateType)) {
                mDebugLog.d("BaseRtcPlayer connectionChangedToState() rtc  连接建立 teacherConnectionLeve=" + teacherConnectionLeve);
                // Restores the video-joined flag for a teacher whose connection had been marked as
                // lost.
                if (teacherConnectionLeve) {
                    teacherConnectionLeve = false;
                    videoTeacherJoined = true;
                }
                if (mPlayEventListener != null) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayEventListener.onRtcConnected();
                        }
                    });
                }

            } else if (RTCConnectionStateType.RTCConnectionStateTypeDisconnected.equals(rtcConnectionStateType)) {
                mDebugLog.d("BaseRtcPlayer connectionChangedToState() rtc断开连接");
                // Subclasses react to disconnects through connectionChanged, which is empty here.
                connectionChanged(rtcConnectionStateType, reason);
            } else if (RTCConnectionStateType.RTCConnectionStateTypeReconnecting.equals(rtcConnectionStateType)) {
                mDebugLog.d("BaseRtcPlayer connectionChangedToState() rtc重连");
                connectionChanged(rtcConnectionStateType, reason);
            } else {
                connectionChanged(rtcConnectionStateType, reason);
            }
        }

        @Override
        public void didOfflineOfUid(long uid) {
            dispatchOfflineOfUid(uid);
            mDebugLog.d("BaseRtcPlayer didOfflineOfUid() 用户离开房间 uid=" + uid);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Teacher matching and flag updates run on the main thread after the post, so
                    // for a short time the flags still show the teacher as present.
                    if (isTargeUser(TYPE_VIDEO, uid)) {
                        teacherConnectionLeve = false;
                        mDebugLog.d("BaseRtcPlayer didOfflineOfUid() 视频老师离开房间 uid=" + uid);
                        if (mPlayEventListener != null) {
                            mPlayEventListener.onVideoTeacherLeveRoom();
                        }
                        // The flag is cleared after onVideoTeacherLeveRoom, so that callback still
                        // reads videoTeacherJoined as true.
                        videoTeacherJoined = false;
                    } else if (isTargeUser(TYPE_AUDIO, uid)) {
                        teacherConnectionLeve = false;
                        mDebugLog.d("BaseRtcPlayer didOfflineOfUid() 音频老师离开房间 uid=" + uid);
                        // Unlike the video branch, the audio flag is cleared before its listener
                        // is called.
                        audioTeacherJoined = false;
                        if (mPlayEventListener != null) {
                            mPlayEventListener.onPadTeacherleaveRoom();
                        }
                    }
                }
            });
        }

        @Override
        public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY rtc_lastmile_quality) {
            // Stores the enum ordinal; until the first probe result arrives,
            // getOnceLastMileQuality returns the initial 1.
            mNetworkQuality = rtc_lastmile_quality.ordinal();
            if (iRtcRoom != null) {
                // Turns the probe off after its first result, so each probe yields one quality
                // report.
                iRtcRoom.disableLastmileProbeTest();
            }

            // Tagged listeners receive the same ordinal that was stored.
            onRtcEngineOnceLastMileQuality(rtc_lastmile_quality.ordinal());
        }

        @Override
        public void didAudioMuted(long uid, boolean muted) {
            dispatchDidAudioMuted(uid, muted);
        }

        @Override
        public void didVideoMuted(long uid, boolean muted) {
            dispatchDidVideoMuted(uid, muted);
        }

        @Override
        public void onRemoteVideoStateChanged(long uid, int state) {
            super.onRemoteVideoStateChanged(uid, state);
            dispatchRemoteVideoStateChanged(uid, state);
            if (mPlayEventListener != null) {
                mPlayEventListener.onRemoteVideoStateChanged(uid, state);
            }
        }

        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
            super.reportAudioVolumeOfSpeaker(uid, volume);
            if (mPlayEventListener != null) {
                mPlayEventListener.reportAudioVolumeOfSpeaker(uid, volume);
            }
        }

        @Override
        public void didOccurError(RTCEngine.RTCEngineErrorCode code) {
            super.didOccurError(code);
            mDebugLog.d("BaseRtcPlayer didOccurError() " + String.format("RtcPlay RTCEngine didOccurError[%s]", code));

            // Invalid or expired tokens are only logged above; only an audio-track overflow is
            // traced further.
            if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == code ||
                    RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == code) {
                // Token 有误或是过期
            } else if (RTCEngine.RTCEngineErrorCode.RTC_ERR_AUDIOTRACKOVERFLOW == code) {
                RtcAudioTrace.audioTrackErr(mLiveRoomProvider, code, "BaseRtcPlayer");
            }
        }

        @Override
        public void onStreamMessage(long uid, byte[] data) {
            super.onStreamMessage(uid, data);
            // Stream messages go only to the single listener set through setStreamMessageListener
            // and are dropped when it is null.
            if (mStreamMessageListener != null) {
                mStreamMessageListener.onStreamMessage(uid, data);
            }
        }

        @Override
        public void onEngineChangeNotify() {
            super.onEngineChangeNotify();
            mDebugLog.d("BaseRtcPlayer onEngineChangeNotify()");
            // The engine-change notice is posted so the play listener handles it on the main
            // thread.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayEventListener != null) {
                        mPlayEventListener.onRtcEngineChangeNotify();
                    }
                }
            });
        }
    };
    private IStreamMessageListener mStreamMessageListener;
    /**
     * Main-thread handler used only by the teacher quit check; removeCallbacksAndMessages(null)
     * empties everything queued on it.
     */
    private Handler handler = LiveMainHandler.createMainHandler();

    /**
     * Read in the constructor and again in initPlay; a teacher id that cannot be parsed becomes 0.
     */
    protected long teacherId;
    /**
     * Visibility choice kept so a renderer view created later starts in the same state.
     */
    protected boolean isShowTeacher = true;

    public BaseRtcPlayer(Context context, ILiveRoomProvider liveRoomProvider) {
        mContext = context;
        this.mLiveRoomProvider = liveRoomProvider;
        // teacherId is read before mDebugLog exists, so getTeacherId must not log.
        teacherId = getTeacherId();
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mDebugLog.d("BaseRtcPlayer:teacherId=" + teacherId);
    }

    private long getTeacherId() {
        // The teacher id is stored as a string; tryParseLong falls back to 0L when parsing fails.
        return XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getTeacherInfo().getId(), 0L);
    }

    public void setRtcViews(RtcView[] rtcViews) {
        this.rtcViews = rtcViews;
    }

    /**
     * The tag picks which room the bridge returns in initPlay.
     */
    public abstract String getRtcTag();

    /**
     * Decides whether a uid is the video or the audio teacher; every join, first-frame and offline
     * branch depends on it.
     */
    public abstract boolean isTargeUser(int mediaType, long userId);

    public abstract void onRenderViewCreated(final SurfaceView uidSurfaceView, ConstraintLayout.LayoutParams lp);

    public abstract void onRemotefirstTeacherVideo();

    public abstract void onTeacherLeaveRoom();

    public abstract void onTeacherQuitRoom();

    protected long getVideoTeacherId() {
        return teacherId;
    }

    /**
     * Must run before prePlay, because prePlay does nothing without a room; reStart calls it again
     * with the stored token.
     */
    public void initPlay(String token) {
        mToken = token;
        iRtcBridgeProvider = mLiveRoomProvider.getRtcBridge();
        // Refreshed here because the teacher info may have changed since construction.
        teacherId = getTeacherId();
        mDebugLog.d("BaseRtcPlayer initPlay():teacherId=" + teacherId);
        iRtcRoom = iRtcBridgeProvider.getRoom(getRtcTag(), token, new RoomListener() {

            @Override
            public void onRoomCreate(IRtcRoom iRtcRoom) {
                mDebugLog.d("BaseRtcPlayer onRoomCreate()");
            }

            @Override
            public void onJoinRoom(int code) {
                mDebugLog.d("BaseRtcPlayer onJoinRoom() roomId=" + code);
            }

            @Override
            public void onError(int code, String errMsg) {
                mDebugLog.d("BaseRtcPlayer onError() code=" + code + ",errMsg=" + errMsg);
            }
        });
        // All remote streams start muted, so only the teacher's streams, enabled in prePlay, are
        // received.
        iRtcRoom.setDefaultMuteAllRemoteAudioStreams(true);
        iRtcRoom.setDefaultMuteAllRemoteVideoStreams(true);
        // Both the observer dispatcher and the adapter are handed to the room as event listeners.
        iRtcRoom.setEventListener(mObserverDispatcher);
        iRtcRoom.setEventListener(mRtcEventListener);
        // Marks the engine as set up; destoryRtcPlayer leaves this true.
        isInit = true;
    }

    public abstract boolean playerSuccess();

    /**
     * 准备拉流的状态
     *
     * @param videoTeacherId 视频老师id
     * @param audioTeacherId 音频老师id
     */
    public void prePlay(long videoTeacherId, long audioTeacherId, final RtcPlayPrePlayEventListener listener) {
        // Kept so that reStart can call prePlay again with the same listener.
        mPrePlayEventListener = listener;
        mDebugLog.d("BaseRtcPlayer prePlay() 准备播放rtc videoTeacherId :" + videoTeacherId + "  audioTeacherId:" + audioTeacherId);
        mAudioTeacherId = audioTeacherId;
        mVideoTeacherId = videoTeacherId;
        // Without a room nothing is joined and no error callback fires.
        if (iRtcRoom != null) {
            mDebugLog.d("BaseRtcPlayer prePlay() 设置为观众身份");
            int state = iRtcRoom.joinRoom();
            // Streams are enabled for teacherId right after joinRoom, before its result is
            // checked; the two ids passed in are only stored.
            iRtcRoom.enableAudioNetStream(teacherId, true);
            iRtcRoom.enableVideoNetStream(teacherId, true);
            // A nonzero join result counts as failure; the room reference is dropped and
            // onInitChannelError posted only when a listener was passed, and without one the room
            // is kept.
            if (state != 0) {
                if (listener != null) {
                    iRtcRoom = null;
                    mDebugLog.d("BaseRtcPlayer prePlay() 学生加入房间失败 state=" + state);
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInitChannelError();
                        }
                    });
                }
                return;
            }
            mDebugLog.d("BaseRtcPlayer prePlay() 学生加入房间成功");
        }
    }


    /**
     * Only reports success to the play listener, and only when a room exists; it does not touch
     * the room.
     */
    public void startPlay() {
        mDebugLog.d("BaseRtcPlayer startPlay() 开始拉流");
        if (iRtcRoom != null && (mPlayEventListener != null)) {
            mPlayEventListener.onVideoPlaySuceess();
        }
    }


    /**
     * Targets mAudioTeacherId, while setVolumeTeacherId below targets teacherId.
     */
    public void setVolume(int volume) {
        setVolume(volume, mAudioTeacherId);
    }

    public void setVolumeTeacherId(int volume) {
        setVolume(volume, teacherId);
    }

    /**
     * Muting disables the teacher's audio net stream rather than setting its volume to 0.
     */
    public void muteTeacherAudio(boolean mute) {
        if (iRtcRoom != null) {
            iRtcRoom.enableAudioNetStream(teacherId, !mute);
        }
    }

    /**
     * Clamps into 0..100, so 150 becomes 100 and -5 becomes 0. The value is stored even without a
     * room, so the first audio frame from the audio teacher can reapply it.
     */
    public void setVolume(int volume, long userId) {
        mDebugLog.d("BaseRtcPlayer setVolume() 设置声音 teacherId=" + userId + ",volume=" + volume);
        if (volume > 100) {
            volume = 100;
        }
        volume = Math.max(0, volume);
        mCurrentVolume = volume;
        if (iRtcRoom != null) {
            iRtcRoom.setRemoteVolume(userId, volume);
        }
    }

    /**
     * Returns 0 when there is no audio teacher id or the engine is not ready; otherwise the room's
     * timestamp for that id, narrowed to int.
     */
    public long getAudioTeacherSEI() {
        if (mAudioTeacherId <= 0) return 0;
        if (iRtcRoom != null && isInit) {
            return iRtcRoom.getTimestamp((int) mAudioTeacherId);
        }
        return 0;
    }

    /**
     * Leaves the room before destroying it and empties the observer dispatcher, but the tagged
     * engine listeners are kept.
     */
    public void destoryRtcPlayer() {
        mDebugLog.d("BaseRtcPlayer destoryRtcPlayer() 销毁rtc 引擎");
        if (isInit) {
            if (iRtcRoom != null) {
                iRtcRoom.leaveRoom();
                iRtcRoom.destroy();
                mObserverDispatcher.clearObservers();
                iRtcRoom = null;
            }
        }
        // Runs even when the engine was never set up, so a pending quit check is always cancelled.
        stopTeacherQuitRunnable();
    }

    /**
     * Does nothing unless a room exists, so isPause is only set when there is something to
     * rebuild.
     */
    public void pauseRtcPlayer() {
        mDebugLog.d("BaseRtcPlayer pauseRtcPlayer() 暂停rtc 播放");
        if (!isInit || iRtcRoom == null) {
            return;
        }
        isPause = true;
        destoryRtcPlayer();
    }

    /**
     * Both join flags are reset before the rebuild, so the quit check that follows the local join
     * can fire again.
     */
    public void reStart() {
        mDebugLog.d("BaseRtcPlayer reStart() 重新开始rtc 播放");
        if (isPause) {
            isPause = false;
            audioTeacherJoined = false;
            videoTeacherJoined = false;
            initPlay(mToken);
            prePlay(mVideoTeacherId, mAudioTeacherId, mPrePlayEventListener);
        }
    }

    public void setPlayEventListener(RtcPlayEventListener playEventListener) {
        mPlayEventListener = playEventListener;
    }

    /**
     * Replaces any listener already held under the same tag.
     */
    public void addEtcEngineEventListener(String tag, RtcPlayerEngineEventListener listener) {
        mRtcEngineListeners.put(tag, listener);
    }

    public void removeRtcEngineEventListener(String tag) {
        mRtcEngineListeners.remove(tag);
    }

    /**
     * Each listener is looked up again by key and null-checked, which covers a tag removed during
     * the loop; the same pattern repeats in every dispatch method below.
     */
    private void onRtcEngineOnceLastMileQuality(int quality) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.onOnceLastMileQuality(quality);
            }
        }
    }

    private void dispatchRemoteUserJoinWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.remoteUserJoinWitnUid(uid);
            }
        }
    }

    /**
     * Receives every non-Connected state change; empty here, for subclasses to override.
     */
    protected void connectionChanged(RTCConnectionStateType rtcConnectionStateType, String reason) {

    }

    private void dispatchOfflineOfUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.didOfflineOfUid(uid);
            }
        }
    }

    private void dispatchRemoteFirstVideoRecvWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.remotefirstVideoRecvWithUid(uid);
            }
        }
    }

    private void dispatchRemoteFirstAudioRecvWithUid(long uid) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.remotefirstAudioRecvWithUid(uid);
            }
        }
    }

    private void dispatchDidAudioMuted(long uid, boolean muted) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.didAudioMuted(uid, muted);
            }
        }
    }

    private void dispatchDidVideoMuted(long uid, boolean muted) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.didVideoMuted(uid, muted);
            }
        }
    }

    private void dispatchRemoteVideoStateChanged(long uid, int state) {
        if (mRtcEngineListeners.size() > 0) {
            for (String key : mRtcEngineListeners.keySet()) {
                RtcPlayerEngineEventListener listener = mRtcEngineListeners.get(key);
                if (listener != null) listener.onRemoteVideoStateChanged(uid, state);
            }
        }
    }

    /**
     * Switches both video and audio capture together.
     */
    public void enableLocalStream(boolean enable) {
        if (iRtcRoom != null) {
            mDebugLog.d("BaseRtcPlayer enableLocalStream() 关闭rtc推流");
            iRtcRoom.enableVideoCapture(enable);
            iRtcRoom.enableAudioCapture(enable);
        }
    }

    public boolean videoTeacherIsJoined() {
        mDebugLog.d("BaseRtcPlayer videoTeacherIsJoined() 老师是否已经加入房间：" + videoTeacherJoined);
        return videoTeacherJoined;
    }

    public boolean inited() {
        return isInit;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Returns the stored ordinal of the last probe result.
     */
    public int getOnceLastMileQuality() {
        return mNetworkQuality;
    }

    /**
     * Observers receive events through the dispatcher registered with the room in initPlay.
     */
    public void addRtcEngineEventObserver(RTCEngine.RtcEngineEventObserver rtcEngineEventObserver) {
        mObserverDispatcher.addObserver(rtcEngineEventObserver);
    }

    public void removeRtcEngineEventObserver(RTCEngine.RtcEngineEventObserver rtcEngineEventObserver) {
        mObserverDispatcher.removeObserver(rtcEngineEventObserver);
    }

    public void setStreamMessageListener(IStreamMessageListener listener) {
        this.mStreamMessageListener = listener;
    }

    /**
     * Clears whatever is queued on the handler first, so only one check is pending at a time; it
     * fires 5000 ms later.
     */
    private void startTeacherQuitRunnable() {
        if (videoTeacherJoined) {
            return;
        }
        try {
            mDebugLog.d("BaseRtcPlayer startTeacherQuitRunnable() 学生加入房间，等待检测老师状态");
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(teacherQuitRunnable, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTeacherQuitRunnable() {
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag again when it fires, because the teacher may have joined after the check was
     * posted.
     */
    private final Runnable teacherQuitRunnable = new Runnable() {
        @Override
        public void run() {
            if (!videoTeacherJoined) {
                mDebugLog.d("BaseRtcPlayer 学生加入5秒后，老师不在直播间");
                if (mPlayEventListener != null) {
                    mPlayEventListener.onTeacherQuit();
                }
            }
        }
    };


    /**
     * Stores the choice even when no renderer exists yet, so the view created on the teacher's
     * join uses it.
     */
    public void showTeacherHead(boolean isShowTeacher) {
        this.isShowTeacher = isShowTeacher;
        if (mRendererView != null) {
            mRendererView.setVisibility((isShowTeacher) ? View.VISIBLE : View.GONE);
        }
    }
}
