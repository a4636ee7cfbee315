/*
 * Overrides the observer callbacks with empty bodies, so engine events change no user status, set
 * no local uid and never end a silence detection. Only getUserRTCStatus keeps a body, and it looks
 * the uid up in the room as the base class does.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;

/**
 * startSilenceDetection is not overridden, so detections started on this observer still queue
 * their timeouts. Because volume reports are ignored, each detection with a positive uid ends in
 * onDetection(uid, true).
 */
public class EmptyStatusObserver extends BaseStatusObserver {
    public EmptyStatusObserver(IRtcRoom rtcRoom) {
        super(rtcRoom);
    }

    @Override
    public UserRTCStatus getUserRTCStatus(String channel, long uid) {
        return rtcRoom.getUserStatus(uid);
    }

    @Override
    public void connectionChangedToState(String channel, RTCConnectionStateType state, String info) {}

    @Override
    public void reportRtcStats(String channel, RTCEngine.ReportRtcStats stats) {}

    @Override
    public void onAudioStats(String channel, RTCEngine.RTCAudioStats stats) {}

    @Override
    public void didOccurError(String channel, RTCEngine.RTCEngineErrorCode errorCode) {}

    /**
     * A user who goes offline keeps the joined and video-ready flags they had.
     */
    @Override
    public void didOfflineOfUid(String channel, long uid) {}

    /**
     * Ignoring volume reports is what leaves every silence detection to run until its timeout.
     */
    @Override
    public void reportAudioVolumeOfSpeaker(String channel, long uid, int volume) {}

    @Override
    public void didVideoMuted(String channel, long uid, boolean muted) {}

    @Override
    public void didAudioMuted(String channel, long uid, boolean muted) {}

    @Override
    public void localUserJoinedWithUid(String channel, long uid) {}

    @Override
    public void onRemoteVideoStateChanged(String channel, long uid, int state) {}

    @Override
    public void onLocalVideoStateChanged(String channel, int state, int errorCode) {}

    @Override
    public void onVideoBufferingStateChanged(String channel, long uid, int state, long reason) {}

    @Override
    public void onLocalAudioStateChanged(String channel, int state, int error) {}

    @Override
    public void onLeaveChannel(String channel) {}

    @Override
    public void onEngineCreateError(String channel, int result, String message) {}

    @Override
    public void onEngineChangeNotify(String message) {}

    @Override
    public void onStreamPublished(String url, String channel, int error) {}

    @Override
    public void onStreamUnpublished(String url, String channel) {}

    @Override
    public void onRtmpStreamingStateChanged(String url, String channel, int state, int errorCode) {}

    @Override
    public void onHttpMetadataStateStateChanged(String url, String channel, int metadataType, int state, int errorInfo) {}

    @Override
    public void onStreamMessage(String channel, long uid, byte[] data) {}

    @Override
    public void onPlayMusicSateChanged(String channel, int state, int error) {}

    /**
     * The flag is not stored, though with localUserJoinedWithUid empty it would have no effect
     * anyway.
     */
    @Override
    public void enableAutoLocalUid(boolean enable) {}

    @Override
    public void onNetworkQuality(String channel, long uid, int txQuality, int rxQuality) {}

    @Override
    public void onOnceLastMileQuality(String channel, RTCEngine.RTC_LASTMILE_QUALITY quality) {}

    @Override
    public void remoteFirstVideoReceiveWithUid(String channel, long uid) {}

    @Override
    public void remoteFirstAudioReceiveWithUid(String channel, long uid) {}

    @Override
    public void remoteUserJoinWithUid(String channel, long uid) {}

    /**
     * Empty, so release neither clears the maps nor cancels timeouts queued by
     * startSilenceDetection; those timeouts stay queued.
     */
    @Override
    public void release() {}
}
