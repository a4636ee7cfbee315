package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Fans the engine's video frames out to every registered listener, like RTCAudioProcessHandler
 * does for audio.
 */
public class RTCVideoProcessHandler {
    private final ConcurrentHashMap<RTCEngine.IRTCMediaVideoProcess, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public final RTCEngine.IRTCMediaVideoProcess innerListener = new RTCEngine.IRTCMediaVideoProcess() {
        @Override
        public void didRenderVideoData(long uid, RTCEngine.RTCVideoData videoData) {
            for (RTCEngine.IRTCMediaVideoProcess eventHandler : mEventHandlerList.keySet()) {
                eventHandler.didRenderVideoData(uid, videoData);
            }
        }

        @Override
        public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {
            RTCVideoProcessHandler.this.didCapturedVideoData(videoData);
        }
    };

    public void didCapturedVideoData(RTCEngine.RTCVideoData videoData) {
        for (RTCEngine.IRTCMediaVideoProcess eventHandler : mEventHandlerList.keySet()) {
            eventHandler.didCapturedVideoData(videoData);
        }
    }

    public void addEventHandler(RTCEngine.IRTCMediaVideoProcess eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.put(eventHandler, 0);
        }
    }

    public void removeEventHandler(RTCEngine.IRTCMediaVideoProcess eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.remove(eventHandler);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
