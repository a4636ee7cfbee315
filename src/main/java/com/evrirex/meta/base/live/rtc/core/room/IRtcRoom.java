/*
 * Declares the operations callers use on one RTC room: token and state, strategy and observers,
 * local capture, remote mute per user or for all users, network stream switches, external audio
 * and video input, renderer views, and the join, leave and destroy lifecycle. RoomBuilder returns
 * implementations from obtainRoom. It later reuses an engine room whose getTag() is null by
 * calling setToken on it. User ids and stream ids are longs, and several calls return an int
 * status.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.core.wrapper.EngineWrapper;
import com.evrirex.meta.base.live.rtc.listener.BaseStatusObserver;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.meta.base.live.rtc.listener.SilenceListener;
import com.evrirex.meta.base.live.rtc.strategy.BaseStrategy;

/**
 * The type parameter bounds the per-user status class; RoomBuilder passes a Class with the same
 * bound when it builds a room.
 */
public interface IRtcRoom<T extends UserRTCStatus> {

    void addRoomListener(RoomListener roomListener);

    /**
     * RoomBuilder calls this on an engine room that already exists and passes its lookup key as
     * channelId, so a room can receive its channel and token after construction.
     */
    void setToken(String channelId, String token, RoomListener roomListener);

    String getToken();

    String getTag();

    RoomInfo getRoomInfo();

    void setActive(boolean isActive);

    /**
     * Returns the room as the raw IRtcRoom type, so callers can chain further calls on the result.
     */
    IRtcRoom setStrategy(Context context, BaseStrategy strategyService);

    void hookStatusObserver(BaseStatusObserver eventObserverHandler);

    void muteRemoteVideo(long userId, boolean mute);

    void muteRemoteAudio(long userId, boolean mute);

    void muteAllRemoteVideo(boolean mute);

    void muteAllRemoteAudio(boolean mute);

    void setLocalRenderMode(RTCEngine.RTCVideoRenderMode renderMode);

    void setRemoteRenderMode(long userId, RTCEngine.RTCVideoRenderMode renderMode);

    void enableAudioCapture(boolean enable);

    void enableVideoCapture(boolean enable);

    void enableAudioNetStream(long userId, boolean enable);

    void enableVideoNetStream(long userId, boolean enable);

    /**
     * The two-argument form leaves out saveState. With saveState true, the overload first stores
     * enable as the user's saved state (1 or 0), then applies the stream.
     */
    void enableVideoNetStream(long userId, boolean enable, boolean saveState);

    /**
     * Audio counterpart of the saveState overload of enableVideoNetStream.
     */
    void enableAudioNetStream(long userId, boolean enable, boolean saveState);

    void enablePushOnly(long userId, boolean enable);

    void enableAudioOverlay(boolean enable);

    void enableExternalVideo(boolean enable);

    boolean sendCustomVideoData(byte[] data, int width, int height, int linesize, int degree);

    int pushExternalAudioFrame(byte[] data, long timestamp, int sampleRate, int channel, int type, int samples);

    void sendCustomPCMData(byte[] data);

    int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    int setPlaybackAudioFrameParameters(int sampleRate, int channel, RTCEngine.RawAudioFrameOpMode mode, int samplesPerCall);

    void setMirror(boolean mirror);

    void setRemoteMirror(boolean mirror);

    /**
     * Takes the user id the view is for, while the deprecated createRendererView below takes no
     * arguments.
     */
    SurfaceView obtainRendererView(long userId);

    void setupVideo(long userId, View renderView);

    void leaveRoom();

    void destroy();

    /**
     * Deprecated, as are createRendererView and getEngine; joinRoom below also returns an int
     * status.
     */
    @Deprecated
    int initWithToken();

    int joinRoom();

    void enableAutoLocalUid(boolean enable);

    void removeEventListener(RtcEventListenerAdapter listener);

    void addLocalVideoStatus(LocalVideoStatus localVideoStatus);

    void removeLocalVideoStatus(LocalVideoStatus localVideoStatus);

    void clearSurfaceViewCache();

    @Deprecated
    SurfaceView createRendererView();

    void setEventListener(RtcEventListenerAdapter rtcEventListener);

    int setAudioMode(RTCEngine.RTCAudioMode audioMode);

    void startSilenceDetection(long uid, long timeOut, SilenceListener silenceListener);

    /**
     * Takes a stream id rather than a user id, as applyRemoteStreamSubscribeAdvice does.
     */
    void setRemoteVolume(long streamId, int vol);

    int setRole(RTCEngine.RTCRole role);

    long getTimestamp(int type);

    void enableLastmileProbeTest();

    void disableLastmileProbeTest();

    int applyRemoteStreamSubscribeAdvice(long streamId, int advice);

    int startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration configuration);

    int stopChannelMediaRelay();

    void switchCamera();

    /**
     * Returns the concrete EngineWrapper type, which ties callers to that class rather than to
     * this interface.
     */
    @Deprecated
    EngineWrapper getEngine();
}
