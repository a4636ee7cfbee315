/*
 * Wraps one real-time audio/video room. RoomInfo holds its tag, token and state. Media calls go to
 * an IRoomImpl engine wrapper, and the shared RtcBridge supplies per-user status records and
 * tracks which room tags claim the camera and microphone. The constructor wires the event handler
 * and a DefaultStatusObserver to the engine. joinRoom then initializes with the token on first
 * use, applies the strategy's encoder and audio settings, joins, and reports through
 * RoomListenerHandler. destroy detaches listeners and caches, then leaves, and destroys the engine
 * unless a room tagged "audit" still exists on the bridge.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.rtc.RtcBridge;
import com.evrirex.meta.base.live.rtc.constants.ErrorCode;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.meta.base.live.rtc.core.wrapper.IRoomImpl;
import com.evrirex.meta.base.live.rtc.listener.BaseStatusObserver;
import com.evrirex.meta.base.live.rtc.listener.DefaultStatusObserver;
import com.evrirex.meta.base.live.rtc.listener.RtcEventHandler;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.meta.base.live.rtc.listener.SilenceListener;
import com.evrirex.meta.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.meta.base.live.rtc.strategy.ContentInspectConfiguration;
import com.evrirex.meta.base.live.rtc.strategy.ContentInspectExtraConfiguration;
import com.evrirex.meta.base.live.rtc.strategy.DefaultStrategy;
import com.evrirex.meta.base.live.rtc.strategy.VideoConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * T is the per-user status type; tClass is kept so getUserStatus can pass the concrete class to
 * the bridge lookup for this room's tag.
 */
public class RtcRoom<T extends UserRTCStatus> implements IRtcRoom {
    private final IRoomImpl impl;
    private RtcBridge rtcBridge;
    private String tag;
    private RoomInfo mRoomInfo;
    private String token;
    private RoomListenerHandler mRoomListenerHandler;
    private RtcEventHandler mRtcEventHandler;
    private ILiveRoomProvider liveRoomProvider;
    /**
     * Replaced by setStrategy and reapplied by initWithToken; if it has been set to null,
     * initWithToken skips engine setup entirely.
     */
    private BaseStrategy mStrategy = new DefaultStrategy();
    private Context mContext;
    private Class<T> tClass;
    /**
     * The local user's numeric id, parsed at construction. setupVideo and the saveState lookups in
     * the local handlers compare against it, while isLocalUser reparses the id from RoomInfo.
     */
    private long myStuId;
    private Map<Long, T> userRTCStatusMap = new ConcurrentHashMap<>();
    private BaseStatusObserver statusObserver;
    /**
     * Renderer views keyed by user id, so obtainRendererView hands back the same SurfaceView until
     * clearSurfaceViewCache or destroy empties it.
     */
    private Map<Long, SurfaceView> surfaceCache = new ConcurrentHashMap<>();
    private RtcEventListenerAdapter mListener;
    /**
     * Extra receivers told about every enableLocalVideo call, after the engine itself.
     */
    private ArrayList<LocalVideoStatus> localVideoStatuses = new ArrayList<>();
    /**
     * When true, local capture opens only if the stored per-user state for this user is nonzero,
     * and disabling also closes capture whenever that stored state is 0.
     */
    boolean saveState = true;
    /**
     * liveRoomProvider and rtcEventHandler are dereferenced here, so neither may be null;
     * liveRoomProvider must also return user info from its data storage.
     */
    public RtcRoom(String tag, String token,
                   IRoomImpl impl,
                   RtcBridge rtcBridge,
                   ILiveRoomProvider liveRoomProvider,
                   RtcEventHandler rtcEventHandler,
                   Class<T> tClass,
                   RoomListener listener
    ) {
        this.tag = tag;
        this.token = token;
        this.impl = impl;
        this.rtcBridge = rtcBridge;
        this.mRoomListenerHandler = new RoomListenerHandler();
        this.mRtcEventHandler = rtcEventHandler;
        this.liveRoomProvider = liveRoomProvider;
        this.tClass = tClass;
        this.mRoomListenerHandler.addListener(listener);
        // The assignment inside the call keeps the field and the handler's observer the same
        // object; hookStatusObserver later replaces both together.
        this.mRtcEventHandler.setObserver(statusObserver = new DefaultStatusObserver(this));
        this.impl.setRtcEngineEventListener(rtcEventHandler.rtcEngineEventListener);
        mRoomInfo = new RoomInfo();
        mRoomInfo.setUserInfo(liveRoomProvider.getDataStorage().getUserInfo());
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0L);
    }

    @Override
    public void hookStatusObserver(BaseStatusObserver observer) {
        statusObserver = observer;
        mRtcEventHandler.setObserver(observer);
    }


    public long getMyStuId() {
        return myStuId;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    @Deprecated
    public void setToken(String tag, String token, RoomListener listener) {
        // Rebinding is refused while a join with the current token is in progress or done; every
        // other state allows it.
        if (RoomState.JOINED.equals(mRoomInfo.getRoomState()) || RoomState.CONNECTING.equals(mRoomInfo.getRoomState())) {
            throw new OverlayExistingRoomException("Do not overlay token while room is stated join, Use rtcBridge.getRoom()");
        }
        this.tag = tag;
        this.token = token;
        // Listeners accumulate here, unlike addRoomListener, which clears existing ones first.
        mRoomListenerHandler.addListener(listener);
        // Keeps the event handler's tag in step with this room's new tag.
        mRtcEventHandler.setTag(tag);
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public EngineWrapper getEngine() {
        // The cast assumes the bridge's engine is an EngineWrapper; any other type throws
        // ClassCastException.
        return (EngineWrapper) rtcBridge.getRtcEngine();
    }

    @Override
    public IRtcRoom setStrategy(Context context, BaseStrategy strategy) {
        // The context comes from the provider's weak reference, not the parameter. A null provider
        // or cleared reference gives null, which only skips the log-file step in setupStrategy.
        mContext = liveRoomProvider != null ? liveRoomProvider.getWeakRefContext().get() : null;
        // Stored even when null, so a later initWithToken also skips setup.
        mStrategy = strategy;
        if (strategy != null) {
            setupStrategy(mContext, strategy);
        }
        return this;
    }

    /**
     * Pushes the strategy into the engine in one pass: encoder size, fps, bitrate and orientation,
     * then audio mode, codec parameters, optional content inspection, recording parameters,
     * default remote muting and finally a log file. The video and audio configurations must be
     * non-null; the two content-inspect configurations may be null and are then skipped.
     */
    private void setupStrategy(Context context, BaseStrategy strategy) {
        VideoConfiguration videoConfiguration = strategy.getVideoConfiguration();
        impl.setVideoEncoderConfiguration(videoConfiguration.getWidth(), videoConfiguration.getHeight(),
                videoConfiguration.getFps(), videoConfiguration.getBitrate(), videoConfiguration.getOrientationMode());
        impl.setAudioMode(strategy.getAudioConfiguration().getAudioMode());
        // Built by concatenation with the audio bitrate as a bare number; a bitrate of 48000 makes
        // the string end in "che.audio.codec.bitrate": 48000}.
        String params = "{\"che.audio.codec.name\": \"OPUSFB\",\"che.audio.codec.bitrate\": " + strategy.getAudioConfiguration().getAudioBitrate() + "}";
        impl.setParams(params);
        ContentInspectConfiguration contentInspectConfiguration = strategy.getContentInspectConfiguration();
        if (strategy.getContentInspectConfiguration() != null) {
            impl.enableContentInspect(contentInspectConfiguration.isEnable(), contentInspectConfiguration.getTimeInterval());
        }
        ContentInspectExtraConfiguration contentInspectExtraConfiguration = strategy.getContentInspectExtraConfiguration();
        if (strategy.getContentInspectExtraConfiguration() != null) {
            impl.contentInspectExtra(contentInspectExtraConfiguration.getArguments(), contentInspectExtraConfiguration.getModes());
        }
        impl.setRecordingAudioParameters(strategy.getAudioConfiguration().getAudioBitrate(), 1);
        strategy.getLocalBehavior();
        strategy.getRemoteBehavior();
        // Remote audio and video start muted, so a remote stream plays only after an explicit
        // unmute such as handleRemoteAudio, handleRemoteVideo or the muteAll methods.
        impl.setDefaultMuteAllRemoteAudioStreams(true);
        impl.setDefaultMuteAllRemoteVideoStreams(true);
        impl.setRemoteSubscribeFallbackOption(0);
        if (context != null) {
            File logDirectory = geCacheFile(context, "rtclog");
            // Named by System.currentTimeMillis(), so every strategy application starts a new log
            // file in the rtclog directory.
            File logFile = new File(logDirectory, System.currentTimeMillis() + ".txt");
            impl.setRtcEngineLog(logFile.getPath(), RTCEngine.RTCEngineLogLevel.RTCENGINE_LOG_FILTER_INFO);
        }
    }

    /**
     * Chooses a directory in priority order. First a subfolder of the external cache dir, falling
     * back to internal cache if it cannot be created. If there is no external cache dir, a
     * subfolder of shared external storage when mounted, else internal cache. Only the first
     * branch creates the directory; the other results may not exist yet.
     */
    public static File getCacheDir(Context context, String cacheName) {
        File cacheDir = null;
        try {
            cacheDir = context.getExternalCacheDir();
        } catch (Exception e) {
            // An exception here is reported and treated like a missing external cache dir.
            XrsCrashReport.postCatchedException(e);
        }
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, cacheName);
            if (!cacheDir.exists()) {
                boolean result = cacheDir.mkdirs();
                if (!result) {
                    cacheDir = new File(context.getCacheDir(), cacheName);
                }
            }
        } else {
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if ("mounted".equals(XesEnvironmentUtils.getExternalStorageState())) {
                cacheDir = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + cacheName);
            } else {
                cacheDir = new File(context.getCacheDir(), cacheName);
            }
        }
        return cacheDir;
    }

    @Deprecated
    public static File geCacheFile(Context context, String cacheName) {
        return getCacheDir(context, cacheName);
    }

    @Override
    public void setActive(boolean active) {
        mRoomInfo.setActive(active);
    }

    @Override
    public void setEventListener(RtcEventListenerAdapter listener) {
        // Only the latest listener is remembered for removal in destroy; earlier ones stay
        // registered with the handler unless removed explicitly.
        this.mListener = listener;
        if (mRtcEventHandler != null) {
            mRtcEventHandler.addEventHandler(mListener);
        }
    }

    @Override
    public void removeEventListener(RtcEventListenerAdapter listener) {
        if (mRtcEventHandler != null && listener != null) {
            mRtcEventHandler.removeEventHandler(listener);
        }
    }

    @Override
    public void enableAudioOverlay(boolean enable) {

    }

    @Override
    public void addRoomListener(RoomListener listener) {
        // Replaces rather than adds: listeners from the constructor or setToken are dropped.
        mRoomListenerHandler.removeAll();
        mRoomListenerHandler.addListener(listener);
    }

    @Override
    public int initWithToken() {
        // Allowed only from DEFAULT; any later call reports ERROR_INIT_WITH_TOKEN_FAIL to
        // listeners and also returns it.
        if (RoomState.DEFAULT.equals(mRoomInfo.getRoomState())) {
            return initWithToken(token);
        } else {
            onRoomError(ErrorCode.ERROR_INIT_WITH_TOKEN_FAIL, "initWithToken Error, last state: "
                    + mRoomInfo.getRoomState());
            return ErrorCode.ERROR_INIT_WITH_TOKEN_FAIL;
        }
    }

    public void enableSaveState(boolean enableSaveState) {
        this.saveState = enableSaveState;
    }

    /**
     * The strategy is applied and the state moves to INIT_OVER whatever the engine returned.
     * joinRoom only initializes from DEFAULT, so it will not initialize again after a nonzero
     * code.
     */
    private int initWithToken(String token) {
        int code = impl.initWithToken(token);
        setStrategy(mContext, mStrategy);
        mRoomInfo.setRoomState(RoomState.INIT_OVER);
        if (code != 0) {
            onRoomError(code, "initWithToken Error");
        }
        return code;
    }

    /**
     * Affects only the local user; remote ids do nothing. Disabling keeps this room's video claim
     * on the bridge and mutes the stream unless the user is a monitor. It closes the camera only
     * when no room holds video or the saved video state is 0.
     */
    @Override
    public void enablePushOnly(long userId, boolean enable) {
        // Non-positive ids are ignored.
        if (userId <= 0) return;
        if (isLocalUser(userId)) {
            handleLocalVideo(enable, true);
        }
    }

    /**
     * The local user goes through device-occupancy and saveState checks; any other id gets a
     * per-user remote mute decision.
     */
    @Override
    public void enableVideoNetStream(long userId, boolean enable) {
        if (userId <= 0) return;
        if (isLocalUser(userId)) {
            handleLocalVideo(enable, false);
        } else {
            handleRemoteVideo(userId, enable);
        }
    }

    @Override
    public void enableAudioNetStream(long userId, boolean enable) {
        if (userId <= 0) return;
        if (isLocalUser(userId)) {
            handleLocalAudio(enable);
        } else {
            handleRemoteAudio(userId, enable);
        }
    }

    /**
     * Shares the camera across rooms through the bridge's occupancy tags. Enabling adds this
     * room's tag and disabling removes it, and capture closes only when no tag remains or the
     * saved state is 0. If the bridge reports the camera device occupied, capture is closed and
     * the tags are left unchanged.
     */
    private void handleLocalVideo(boolean enable, boolean isPushOnly) {
        if (rtcBridge.isDeviceOccupy_Camera()) {
            enableLocalVideo(false);
            return;
        }
        if (enable) {
            // Checked before addVideoOccupy below; in the reverse order this condition could never
            // be true.
            if (!rtcBridge.isVideoOccupy()) {
                //全局只需激活一次
                impl.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
            }
            // with saveState on, the camera is only opened once a video state has been recorded
            if (!saveState || (saveState && getUserStatus(myStuId).getUserVideoState() != 0)) {
                // Example: saveState true and a stored video state of 0 leave the camera off, yet
                // the room still registers its claim below.
                enableLocalVideo(true);
                impl.muteLocalVideo(false);
            }
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.addVideoOccupy(getTag());
            }
        } else {
            // A push-only disable keeps the claim, so the bridge still counts this room as using
            // video.
            if (!TextUtils.isEmpty(getTag()) && !isPushOnly) {
                rtcBridge.removeVideoOccupy(getTag());
            }
            if (isPushOnly) {
                if (!getUserStatus(myStuId).isMonitor()) //加载摄像头后关闭推流
                    impl.muteLocalVideo(true);
            }
            // Example: two rooms hold video and one disables without push-only. The other claim
            // remains, so the camera stays open unless this user's saved video state is 0.
            boolean willLocalVideoClose = !rtcBridge.isVideoOccupy()
                    || (saveState && getUserStatus(myStuId).getUserVideoState() == 0);
            if (willLocalVideoClose) {
                enableLocalVideo(false);
                impl.muteLocalVideo(true);
            }
        }
    }

    /**
     * Same claim counting as handleLocalVideo, for the microphone, with no role switch or
     * push-only variant; if the microphone device is occupied, local audio is just disabled.
     */
    private void handleLocalAudio(boolean enable) {
        if (rtcBridge.isDeviceOccupy_Mike()) {
            impl.enableLocalAudio(false);
            return;
        }
        if (enable) {
            if (!saveState || (saveState && getUserStatus(myStuId).getUserAudioState() != 0)) {
                impl.enableLocalAudio(true);
                impl.muteLocalAudio(false);
            }
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.addAudioOccupy(getTag());
            }
        } else {
            if (!TextUtils.isEmpty(getTag())) {
                rtcBridge.removeAudioOccupy(getTag());
            }
            // Example: saveState false while another tag still holds audio leaves the microphone
            // open; it closes once the last tag is removed.
            boolean willLocalAudioClose = !rtcBridge.isAudioOccupy()
                    || (saveState && getUserStatus(myStuId).getUserAudioState() == 0);
            if (willLocalAudioClose) {
                impl.enableLocalAudio(false);
                impl.muteLocalAudio(true);
            }
        }
    }


    /**
     * Enabling unmutes only when both the teacher-side flag and the user's own audio state are
     * nonzero. For example, teacherMuteAudio 1 with userAudioState 0 keeps the stream muted.
     */
    private void handleRemoteAudio(long userId, boolean enable) {
        if (enable) {
            boolean unmuteAudio = getUserStatus(userId).getTeacherMuteAudio() != 0 &&
                    getUserStatus(userId).getUserAudioState() != 0;
            if (unmuteAudio) {
                impl.muteRemoteAudio(userId, false);
            } else {
                impl.muteRemoteAudio(userId, true);
            }
        } else {
            //禁止拉流
            impl.muteRemoteAudio(userId, true);
        }
    }

    /**
     * Video counterpart of handleRemoteAudio, using the same two-flag rule.
     */
    private void handleRemoteVideo(long userId, boolean enable) {
        if (enable) {
            boolean unmuteVideo = getUserStatus(userId).getTeacherMuteVideo() != 0 &&
                    getUserStatus(userId).getUserVideoState() != 0;
            if (unmuteVideo) {
                impl.muteRemoteVideo(userId, false);
            } else {
                impl.muteRemoteVideo(userId, true);
            }
        } else {
            //禁止拉流
            impl.muteRemoteVideo(userId, true);
        }
    }

    /**
     * Records the request on the user's status as 1 or 0 before applying it, so the saveState
     * checks in the local handlers see the new value. This saveState parameter shadows the field
     * and only controls the recording.
     */
    @Override
    public void enableVideoNetStream(long userId, boolean enable, boolean saveState) {
        if (userId <= 0) return;
        if (saveState) {
            getUserStatus(userId).setUserVideoState(enable ? 1 : 0);
        }
        enableVideoNetStream(userId, enable);
    }

    @Override
    public void enableAudioNetStream(long userId, boolean enable, boolean saveState) {
        if (userId <= 0) return;
        if (saveState) {
            getUserStatus(userId).setUserAudioState(enable ? 1 : 0);
        }
        enableAudioNetStream(userId, enable);
    }

    /**
     * Unchecked cast of the bridge's record for this room's tag. The handlers dereference the
     * result directly, so the bridge must return a record for any id passed in.
     */
    public T getUserStatus(long studentId) {
        return (T) rtcBridge.getUserStatus(tag, studentId, tClass);
    }

    @Override
    public void enableVideoCapture(boolean enable) {
        // Goes through enableLocalVideo so LocalVideoStatus receivers are notified too, unlike
        // enableAudioCapture, which calls only the engine.
        enableLocalVideo(enable);
    }

    @Override
    public void enableAudioCapture(boolean enable) {
        if (impl != null) {
            impl.enableLocalAudio(enable);
        }
    }


    @Override
    public int setRole(RTCEngine.RTCRole role) {
        return impl.setRole(role);
    }

    @Override
    public void muteRemoteAudio(long studentId, boolean isMute) {
        impl.muteRemoteAudio(studentId, isMute);
    }

    @Override
    public void muteRemoteVideo(long studentId, boolean isMute) {
        impl.muteRemoteVideo(studentId, isMute);
    }

    @Override
    public void enableLastmileProbeTest() {
        impl.enableLastmileProbeTest();
    }

    @Override
    public void disableLastmileProbeTest() {
        impl.disableLastmileProbeTest();
    }

    @Override
    public int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
        // The destination list is replaced by a single entry built from this room's token. The
        // configuration is handed to the bridge, and 0 is returned whatever happens there.
        configuration.setDestChannelInfo(new RTCEngine.RTCChannelMediaInfo[]{new RTCEngine.RTCChannelMediaInfo(token)});
        rtcBridge.registerMediaRelay(this, configuration);
        return 0;
    }

    @Override
    public int stopChannelMediaRelay() {
        rtcBridge.unRegisterMediaRelay(this);
        return 0;
    }

    @Override
    public void leaveRoom() {
        // State changes before the engine call. A LEAVED room can be joined again, and joinRoom
        // will not reinitialize it since the state is no longer DEFAULT.
        mRoomInfo.setRoomState(RoomState.LEAVED);
        impl.leaveRoom();
    }

    @Override
    public void destroy() {
        // The room is marked DESTROY and removed from the bridge before listeners are detached,
        // and the engine is left last. Once the listener handler is nulled, the notify helpers do
        // nothing.
        setActive(false);
        if (mRoomInfo != null) {
            mRoomInfo.setRoomState(RoomState.DESTROY);
        }
        removeEventListener(mListener);
        rtcBridge.removeRoom(this);
        if (surfaceCache != null) {
            surfaceCache.clear();
        }
        if (mRtcEventHandler != null) {
            mRtcEventHandler.setObserver(null);
            mRtcEventHandler.removeAll();
        }
        if (userRTCStatusMap != null) {
            userRTCStatusMap.clear();
        }
        mRtcEventHandler = null;
        mListener = null;
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.removeAll();
            mRoomListenerHandler = null;
        }
        if (statusObserver != null) {
            statusObserver.release();
        }
        if (impl != null) {
            impl.leaveRoom();
            // The engine is kept alive while the bridge still holds a room under the tag "audit".
            if (!isAudit()) {
                impl.destroy();
            }
        }
    }

    private boolean isAudit() {
        return rtcBridge != null && rtcBridge.getExistRoom("audit") != null;
    }

    public int setupLocalVideo(View view) {
        return impl.setupLocalVideo(view);
    }

    public void setupRemoteVideo(View view, long userId) {
        impl.setupRemoteVideo(view, userId);
    }

    /**
     * The local user gets the view bound and preview started; remote users only get the view
     * bound.
     */
    @Override
    public void setupVideo(long userId, View view) {
        if (userId <= 0) return;
        if (userId == myStuId) {
            setupLocalVideo(view);
            startPreview();
        } else {
            setupRemoteVideo(view, userId);
        }
    }


    @Override
    public void muteAllRemoteVideo(boolean muted) {
        impl.muteAllRemoteVideo(muted);
    }

    @Override
    public void muteAllRemoteAudio(boolean muted) {
        impl.muteAllRemoteAudio(muted);
    }

    public void startPreview() {
        impl.startPreview();
    }

    public void stopPreview() {
        impl.stopPreview();
    }

    @Override
    public void switchCamera() {
        impl.switchCamera();
    }

    @Override
    public void setRemoteVolume(long studentId, int volume) {
        if (studentId <= 0) return;
        // The volume is stored on the user's status as well as applied to the engine.
        UserRTCStatus userRTCStatus = getUserStatus(studentId);
        userRTCStatus.setVolume(volume);
        impl.setRemoteVolume(studentId, volume);
    }

    @Override
    public long getTimestamp(int type) {
        return impl.getTimestamp(type);
    }

    @Override
    public SurfaceView createRendererView() {
        return impl.createRendererView();
    }


    @Override
    public SurfaceView obtainRendererView(long userId) {
        if (userId <= 0) return null;
        // A cached view is returned as is. Otherwise a new one is cached before being bound to the
        // user and raised as a media overlay. A null from the engine is not cached, so the next
        // call tries again.
        if (surfaceCache.get(userId) != null) {
            return surfaceCache.get(userId);
        }
        SurfaceView view = createRendererView();
        if (view == null) {
            return null;
        }
        surfaceCache.put(userId, view);
        setupVideo(userId, view);
        view.setZOrderMediaOverlay(true);
        return view;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {

        return impl.setDefaultMuteAllRemoteAudioStreams(mute);
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return impl.setDefaultMuteAllRemoteVideoStreams(mute);
    }

    @Override
    public void clearSurfaceViewCache() {
        if (surfaceCache != null) {
            surfaceCache.clear();
        }
    }


    private T getInstanceOfT(long studentId) {
        try {
            UserRTCStatus userRTCStatus = tClass.newInstance();
            userRTCStatus.setStuId((int) studentId);
            return (T) userRTCStatus;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setRemoteRenderMode(long userId, RTCEngine.RTCVideoRenderMode mode) {
        if (userId <= 0) return;
        impl.setRemoteRenderMode(userId, mode);
    }

    /**
     * An empty token is reported as ERROR_ILLEGAL_ARGUMENT and the method goes on. Initialization
     * runs once if the state is still DEFAULT. A room already CONNECTING or JOINED skips the
     * engine join and reports CODE_ROOM_EXISTED as its join result.
     */
    @Override
    public int joinRoom() {
        if (!checkParameter()) {
            onRoomError(ErrorCode.ERROR_ILLEGAL_ARGUMENT, "参数校验失败");
        }

        if (RoomState.DEFAULT.equals(mRoomInfo.getRoomState())) {
            initWithToken(token);
        }

        int code = ErrorCode.CODE_ROOM_EXISTED;
        //如果房间重复加入，则返回成功
        if (!RoomState.JOINED.equals(mRoomInfo.getRoomState()) && !RoomState.CONNECTING.equals(mRoomInfo.getRoomState())) {
            // CONNECTING is set before the engine call, so a joinRoom made during that call takes
            // the already-joined path.
            mRoomInfo.setRoomState(RoomState.CONNECTING);
            code = impl.joinRoom();
            // This code is reported as an error but still falls through to the joined path; any
            // other nonzero code rolls state back to INIT_OVER and returns early.
            if (code == ErrorCode.ERROR_EXIST_UNCONTROLLABLE_ROOM) {
                //自定义错误
                onRoomError(code, "尝试加入已经存在（完成加入）的房间");
            } else if (code != 0) {
                mRoomInfo.setRoomState(RoomState.INIT_OVER);
                onRoomError(code, "joinRoom Error");
                return code;
            }
        }
        setActive(true);
        // The state becomes JOINED here unless the engine join returned an error.
        onJoinRoom(code);
        return code;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Forwards to the inner listener only while the listener handler exists.
     */
    public void onRoomCreated(IRtcRoom rtcRoom) {
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.innerListener.onRoomCreate(rtcRoom);
        }
    }

    private void onJoinRoom(int code) {
        // JOINED is set before listeners run, so a listener reading getRoomInfo sees the room as
        // joined.
        mRoomInfo.setRoomState(RoomState.JOINED);
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.innerListener.onJoinRoom(code);
        }
    }

    private void onRoomError(int code, String msg) {
        if (mRoomListenerHandler != null) {
            mRoomListenerHandler.innerListener.onError(code, msg);
        }
    }

    private boolean checkParameter() {
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void setLocalRenderMode(RTCEngine.RTCVideoRenderMode mode) {
        impl.setLocalRenderMode(mode);
    }


    @Override
    public void setMirror(boolean mirror) {
        impl.setMirror(mirror);
    }


    @Override
    public void setRemoteMirror(boolean mirror) {
        impl.setRemoteMirror(mirror);
    }

    @Override
    public int applyRemoteStreamSubscribeAdvice(long studentId, int action) {
        return impl.applyRemoteStreamSubscribeAdvice(studentId, action);
    }

    @Override
    public void enableExternalVideo(boolean enable) {
        impl.enableExternalVideo(enable);
    }

    @Override
    public void addLocalVideoStatus(LocalVideoStatus status) {
        // Receivers are notified in insertion order by enableLocalVideo; duplicates are allowed,
        // and remove drops only the first match.
        localVideoStatuses.add(status);
    }

    @Override
    public void removeLocalVideoStatus(LocalVideoStatus status) {
        localVideoStatuses.remove(status);
    }

    /**
     * Thrown by setToken; being unchecked, it needs no throws clause on the interface method.
     */
    private static class OverlayExistingRoomException extends RuntimeException {
        public OverlayExistingRoomException(String msg) {
            super(msg);
        }
    }

    /**
     * Engine first, then each LocalVideoStatus receiver; receivers are notified even when impl is
     * null.
     */
    public void enableLocalVideo(boolean enable) {
        if (impl != null) {
            impl.enableLocalVideo(enable);
        }
        for (int i = 0; i < localVideoStatuses.size(); i++) {
            localVideoStatuses.get(i).enableLocalVideo(enable);
        }
    }

    public RtcEventHandler getmRtcEventHandler() {
        return mRtcEventHandler;
    }

    @Override
    public int setAudioMode(RTCEngine.RTCAudioMode audioMode) {
        return impl.setAudioMode(audioMode);
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel,
                                               RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall) {

        return impl.setPlaybackAudioFrameParameters(sampleRate, channel, mode, samplesPerCall);
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channel, int type, int samples) {
        return impl.pushExternalAudioFrame(data, timestamp, sampleRate, channel, type, samples);
    }

    @Override
    public boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree) {
        return impl.sendCustomVideoData(data, width, height, linesize, degree);
    }

    @Override
    public void sendCustomPCMData(byte[] data) {
        impl.sendCustomPCMData(data);
    }

    @Override
    public void enableAutoLocalUid(boolean enable) {
        // Delegates to the current observer, which hookStatusObserver may have replaced.
        if (statusObserver != null) {
            statusObserver.enableAutoLocalUid(enable);
        }
    }

    /**
     * Changes what setupVideo and the saveState lookups treat as the local user; isLocalUser still
     * reads the id from RoomInfo.
     */
    public void setMyStuId(long myStuId) {
        this.myStuId = myStuId;
    }

    @Override
    public void startSilenceDetection(long uid, long delayTime, SilenceListener silenceListener) {
        if (statusObserver != null) {
            statusObserver.startSilenceDetection(uid,delayTime,silenceListener);
        }
    }

    private boolean isLocalUser(long stuId) {
        // The id is parsed as a long, with 0 on failure. Callers reject ids <= 0, so an
        // unparseable id never counts as local.
        return mRoomInfo != null && XesConvertUtils.tryParseLong(mRoomInfo.getUserInfo().getId(), 0) == stuId;
    }
}
