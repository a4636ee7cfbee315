/*
 * Declares the callbacks through which RTC engine events are reported, one method per kind of
 * event. Every callback takes the room id as its first argument, so a single observer can tell
 * apart events from several rooms at once. Most callbacks name the user by a long uid. The HTTP
 * metadata callback instead takes the user id as a String, together with the frame width, height
 * and rotation. Several callbacks carry @Deprecated, but an implementer must still provide them
 * because none has a default body.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;

public interface RtcEventListenerObserver {
    void localUserJoinedWithUid(String roomId, long uid);

    void connectionChangedToState(String roomId, RTCConnectionStateType state, String reason);

    void onOnceLastMileQuality(String roomId, RTCEngine.RTC_LASTMILE_QUALITY quality);

    @Deprecated
    void onAudioStats(String roomId, RTCEngine.RTCAudioStats stats);

    /**
     * Unlike the other callbacks, the user is passed here as a String id rather than a long uid,
     * so callers must not compare it directly with uids from other events.
     */
    void onHttpMetadataStateStateChanged(String roomId, String userId, int width, int height, int rotation);

    /**
     * The payload arrives as raw bytes and is handed over without any decoding.
     */
    void onStreamMessage(String roomId, long userId, byte[] data);

    void remoteUserJoinWithUid(String roomId, long uid);

    void remoteFirstAudioReceiveWithUid(String roomId, long uid);

    void remoteFirstVideoReceiveWithUid(String roomId, long uid);

    /**
     * Here muted is the new state for that uid. True means audio is now muted, false means it has
     * been resumed.
     */
    void didAudioMuted(String roomId, long uid, boolean muted);

    void didVideoMuted(String roomId, long uid, boolean muted);

    void didOfflineOfUid(String roomId, long uid);

    void onLeaveChannel(String roomId);

    @Deprecated
    void onPlayMusicSateChanged(String roomId, int playState, int errorCode);

    @Deprecated
    void onEngineCreateError(String roomId, int errorCode, String stackInfo);

    /**
     * State and reason arrive as plain numbers taken from the engine and are not mapped to any
     * enum here.
     */
    void onVideoBufferingStateChanged(String roomId, long userId, int state, long reason);

    @Deprecated
    void onNetworkQuality(String roomId, long userId, int txQuality, int rxQuality);

    @Deprecated
    void onRtmpStreamingStateChanged(String roomId, String URL, int state, int errCode);

    void onRemoteVideoStateChanged(String roomId, long uid, int state);

    void didOccurError(String roomId, RTCEngine.RTCEngineErrorCode error);

    @Deprecated
    void onStreamPublished(String roomId, String url, int error);

    @Deprecated
    void onStreamUnpublished(String roomId, String url);

    void onLocalVideoStateChanged(String roomId, int state, int error);

    void onLocalAudioStateChanged(String roomId, int state, int error);

    void reportRtcStats(String roomId, RTCEngine.ReportRtcStats stats);

    void reportAudioVolumeOfSpeaker(String roomId, long uid, int totalVolume);

    @Deprecated
    void onEngineChangeNotify(String roomId);
}
