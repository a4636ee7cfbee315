package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.elbevio.ps.rtcstream.listener.RTCConnectionStateType;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives one room's engine events through rtcEngineEventListener and hands each on, first to the
 * room's status observer (tagged with the room's tag, so the user status is up to date), then to
 * every registered adapter.
 */
public class RtcEventHandler {
    private final ConcurrentHashMap<RtcEventListenerAdapter, Integer> mEventHandlerList = new ConcurrentHashMap<>();
    private volatile RtcEventListenerObserver mObserver;
    private volatile String mTag;

    public final RTCEngine.RtcEngineEventObserver rtcEngineEventListener = new RTCEngine.RtcEngineEventObserver() {
        @Override
        public void localUserJoindWithUid(long uid) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.localUserJoinedWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.localUserJoindWithUid(uid);
            }
        }

        @Override
        public void remoteUserJoinWitnUid(long uid) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.remoteUserJoinWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.remoteUserJoinWitnUid(uid);
            }
        }

        @Override
        public void remotefirstVideoRecvWithUid(long uid) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.remoteFirstVideoReceiveWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.remotefirstVideoRecvWithUid(uid);
            }
        }

        @Override
        public void remotefirstAudioRecvWithUid(long uid) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.remoteFirstAudioReceiveWithUid(mTag, uid);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.remotefirstAudioRecvWithUid(uid);
            }
        }

        @Override
        public void didOfflineOfUid(long uid) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.didOfflineOfUid(mTag, uid);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.didOfflineOfUid(uid);
            }
        }

        @Override
        public void didAudioMuted(long uid, boolean muted) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.didAudioMuted(mTag, uid, muted);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.didAudioMuted(uid, muted);
            }
        }

        @Override
        public void didVideoMuted(long uid, boolean muted) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.didVideoMuted(mTag, uid, muted);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.didVideoMuted(uid, muted);
            }
        }

        @Override
        public void connectionChangedToState(RTCConnectionStateType state, String reason) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.connectionChangedToState(mTag, state, reason);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.connectionChangedToState(state, reason);
            }
        }

        @Override
        public void onOnceLastMileQuality(RTCEngine.RTC_LASTMILE_QUALITY quality) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onOnceLastMileQuality(mTag, quality);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onOnceLastMileQuality(quality);
            }
        }

        @Override
        public void didOccurError(RTCEngine.RTCEngineErrorCode code) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.didOccurError(mTag, code);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.didOccurError(code);
            }
        }

        @Override
        public void onRemoteVideoStateChanged(long uid, int state) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onRemoteVideoStateChanged(mTag, uid, state);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onRemoteVideoStateChanged(uid, state);
            }
        }

        @Override
        public void reportAudioVolumeOfSpeaker(long uid, int volume) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.reportAudioVolumeOfSpeaker(mTag, uid, volume);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.reportAudioVolumeOfSpeaker(uid, volume);
            }
        }

        @Override
        public void onStreamMessage(long uid, byte[] data) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onStreamMessage(mTag, uid, data);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onStreamMessage(uid, data);
            }
        }

        @Override
        public void onEngineChangeNotify() {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onEngineChangeNotify(mTag);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onEngineChangeNotify();
            }
        }

        @Override
        public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onNetworkQuality(mTag, uid, txQuality, rxQuality);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }

        @Override
        public void onLeaveChannel() {
            RtcEventListenerObserver observer = mObserver;
            if (observer != null) {
                observer.onLeaveChannel(mTag);
            }
            for (RtcEventListenerAdapter adapter : mEventHandlerList.keySet()) {
                adapter.onLeaveChannel();
            }
        }
    };

    public RtcEventHandler(String channelId) {
        mTag = channelId;
    }

    public void setObserver(RtcEventListenerObserver observer) {
        mObserver = observer;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void addEventHandler(RtcEventListenerAdapter eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.put(eventHandler, 0);
        }
    }

    public void removeEventHandler(RtcEventListenerAdapter eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.remove(eventHandler);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
