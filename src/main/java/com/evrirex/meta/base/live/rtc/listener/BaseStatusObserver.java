/*
 * Implements the RtcEventListenerObserver callbacks, using some of them to update per-user join
 * and media-ready flags in an RtcRoom and leaving the rest empty for subclasses. It also runs
 * silence detection: startSilenceDetection queues a timeout runnable and a listener per uid. The
 * first volume report for that uid fires onDetection(uid, false) and cancels the timeouts, while a
 * timeout that fires first reports onDetection(uid, true). Both paths map uid 0 to the room's
 * student id, which localUserJoinedWithUid sets when auto local uid is on.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.room.RtcRoom;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseStatusObserver implements RtcEventListenerObserver {

    /**
     * When true, localUserJoinedWithUid stores the joined uid as the room's student id;
     * enableAutoLocalUid can turn that off.
     */
    protected boolean enableAutoLocalUid = true;

    /**
     * Both maps are keyed by uid and created together on the first startSilenceDetection call.
     * Release sets them to null, and a later detection call creates them again.
     */
    protected Map<Long, SilenceListenerHandler> silenceListenerMap;
    protected Map<Long, List<SilenceTimeOutRunnable>> timeOutMap;
    protected RtcRoom rtcRoom;

    /**
     * The argument is cast to RtcRoom, so any other IRtcRoom implementation throws
     * ClassCastException here.
     */
    public BaseStatusObserver(IRtcRoom rtcRoom) {
        this.rtcRoom = (RtcRoom) rtcRoom;
    }

    /**
     * 静音检测 LocalUserID 为0 表示本地用户
     *
     * @param uid       用户id
     * @param timeOut   超时时间
     * @param listenner 监听器
     */
    public void startSilenceDetection(long uid, long timeOut, SilenceListener listenner) {
        // uid 0 denotes the local user. It is mapped to the room's student id so it matches
        // volume reports, which are mapped the same way.
        if (uid == 0 && rtcRoom != null)
            uid = rtcRoom.getMyStuId();
        if (silenceListenerMap == null || timeOutMap == null) {
            silenceListenerMap = new ConcurrentHashMap<>();
            timeOutMap = new ConcurrentHashMap<>();
        }
        // Several detections may run for one uid: each call adds its own timeout to that uid's
        // list and its listener to the handler shared by that uid.
        SilenceTimeOutRunnable silenceTimeOutRunnable = new SilenceTimeOutRunnable(uid, listenner);
        List<SilenceTimeOutRunnable> timeOutRunnableList;
        if (timeOutMap.get(uid) == null) {
            timeOutRunnableList = new CopyOnWriteArrayList<>();
            timeOutMap.put(uid, timeOutRunnableList);
        } else {
            timeOutRunnableList = timeOutMap.get(uid);
        }
        timeOutRunnableList.add(silenceTimeOutRunnable);
        LiveMainHandler.postDelayed(silenceTimeOutRunnable, timeOut);
        if (silenceListenerMap.get(uid) == null) {
            SilenceListenerHandler listenerHandler = new SilenceListenerHandler();
            silenceListenerMap.put(uid, listenerHandler);
        }
        silenceListenerMap.get(uid).addListener(listenner);
    }

    private class SilenceTimeOutRunnable implements Runnable {

        private final long uid;
        private SilenceListener silenceListener;

        public SilenceTimeOutRunnable(long uid, SilenceListener silenceListener) {
            this.uid = uid;
            this.silenceListener = silenceListener;
        }

        @Override
        public void run() {
            // A uid of 0 or less never reports a timeout, which covers a local uid that could not
            // be mapped to a room id.
            if (silenceListener != null && uid > 0) {
                silenceListener.onDetection(uid, true);
                // Removes only this listener and drops the handler entry once it is empty, so a
                // later volume report for this uid finds nothing to notify.
                if (silenceListenerMap != null && silenceListenerMap.get(uid) != null) {
                    silenceListenerMap.get(uid).removeListener(silenceListener);
                    if (silenceListenerMap.get(uid).size() == 0) {
                        silenceListenerMap.remove(uid);
                    }
                }
                // Clearing the listener makes any second run of this runnable do nothing.
                silenceListener = null;
            }
        }
    }

    /**
     * The channel argument is not used; the status is looked up by uid alone in the room.
     */
    public UserRTCStatus getUserRTCStatus(String channel, long uid) {
        return rtcRoom.getUserStatus(uid);
    }

    @Override
    public void connectionChangedToState(String channel, RTCConnectionStateType state, String info) {

    }

    @Override
    public void reportRtcStats(String channel, RTCEngine.ReportRtcStats stats) {

    }

    @Override
    public void onAudioStats(String channel, RTCEngine.RTCAudioStats stats) {

    }

    @Override
    public void didOccurError(String channel, RTCEngine.RTCEngineErrorCode errorCode) {

    }

    /**
     * Marks the user as gone and no longer video-ready; the audio-ready flag is left as it was.
     */
    @Override
    public void didOfflineOfUid(String channel, long uid) {
        getUserRTCStatus(channel, uid).setJoined(false);
        getUserRTCStatus(channel, uid).setVideoPrepared(false);
    }

    @Override
    public void reportAudioVolumeOfSpeaker(String channel, long uid, int volume) {
        // Uses the same uid 0 mapping as startSilenceDetection, so a local volume report reaches
        // the listeners keyed by the student id.
        if (uid == 0 && rtcRoom != null)
            uid = rtcRoom.getMyStuId();

        // Any report for a watched uid counts as sound, whatever the volume. Listeners get false
        // once, then the handler and all of that uid's pending timeouts are dropped, so later
        // reports for that uid do nothing until detection starts again.
        if (silenceListenerMap != null && silenceListenerMap.containsKey(uid)) {
            final SilenceListenerHandler silenceListenerHandler = silenceListenerMap.get(uid);
            silenceListenerHandler.innerListener.onDetection(uid, false);
            silenceListenerMap.remove(uid);
            if (timeOutMap != null) {
                List<SilenceTimeOutRunnable> runnableList = timeOutMap.get(uid);
                for (SilenceTimeOutRunnable runnable : runnableList) {
                    LiveMainHandler.removeCallbacks(runnable);
                }
                timeOutMap.remove(uid);
            }
        }
    }

    @Override
    public void didVideoMuted(String channel, long uid, boolean muted) {

    }

    @Override
    public void didAudioMuted(String channel, long uid, boolean muted) {

    }

    /**
     * Storing the uid here lets later uid-0 volume reports and detection calls resolve to this id.
     */
    @Override
    public void localUserJoinedWithUid(String channel, long uid) {
        if (enableAutoLocalUid && this.rtcRoom != null) {
            rtcRoom.setMyStuId(uid);
        }
        getUserRTCStatus(channel, uid).setJoined(true);
        getUserRTCStatus(channel, uid).setVideoPrepared(true);
    }

    @Override
    public void onRemoteVideoStateChanged(String channel, long uid, int state) {

    }

    @Override
    public void onLocalVideoStateChanged(String channel, int state, int errorCode) {

    }

    @Override
    public void onVideoBufferingStateChanged(String channel, long uid, int state, long reason) {

    }

    @Override
    public void onLocalAudioStateChanged(String channel, int state, int error) {

    }

    @Override
    public void onLeaveChannel(String channel) {

    }

    @Override
    public void onEngineCreateError(String channel, int result, String message) {

    }

    @Override
    public void onEngineChangeNotify(String message) {

    }

    @Override
    public void onStreamPublished(String url, String channel, int error) {

    }

    @Override
    public void onStreamUnpublished(String url, String channel) {

    }

    @Override
    public void onRtmpStreamingStateChanged(String url, String channel, int state, int errorCode) {

    }

    @Override
    public void onHttpMetadataStateStateChanged(String url, String channel, int metadataType, int state, int errorInfo) {

    }

    @Override
    public void onStreamMessage(String channel, long uid, byte[] data) {

    }

    @Override
    public void onPlayMusicSateChanged(String channel, int state, int error) {

    }

    @Override
    public void onNetworkQuality(String channel, long uid, int txQuality, int rxQuality) {

    }


    @Override
    public void onOnceLastMileQuality(String channel, RTCEngine.RTC_LASTMILE_QUALITY quality) {

    }

    /**
     * Sets only the video-ready flag; joining is tracked separately through remoteUserJoinWithUid.
     */
    @Override
    public void remoteFirstVideoReceiveWithUid(String channel, long uid) {
        getUserRTCStatus(channel, uid).setVideoPrepared(true);

    }

    @Override
    public void remoteFirstAudioReceiveWithUid(String channel, long uid) {
        getUserRTCStatus(channel, uid).setAudioPrepared(true);
    }

    @Override
    public void remoteUserJoinWithUid(String channel, long uid) {
        getUserRTCStatus(channel, uid).setJoined(true);
    }

    public void enableAutoLocalUid(boolean enable) {
        this.enableAutoLocalUid = enable;
    }

    /**
     * Drops the listener map, then cancels every queued timeout before dropping the timeout map,
     * so no silence result is reported after release.
     */
    public void release() {
        silenceListenerMap = null;
        if (timeOutMap != null) {
            for (List<SilenceTimeOutRunnable> runnableList : timeOutMap.values()) {
                for (SilenceTimeOutRunnable runnable : runnableList) {
                    LiveMainHandler.removeCallbacks(runnable);
                }
            }
        }
        timeOutMap = null;
    }
}
