/*
 * Fans RTC engine audio callbacks out to several handlers: innerListener relays each captured or
 * rendered audio frame to every handler registered at that moment.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;

import java.util.concurrent.ConcurrentHashMap;

public class RTCAudioProcessHandler {
    public static final String TAG = "RTCAudioProcessHandler";
    /**
     * Used as a concurrent set: the 0 values carry no meaning, so a handler added twice keeps one
     * entry and is called once per frame.
     */
    private final ConcurrentHashMap<RTCEngine.IRTCMediaAudioProcess, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public final RTCEngine.IRTCMediaAudioProcess innerListener = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
            // The key-set iterator is weakly consistent, so a handler added or removed during a
            // dispatch may or may not see that frame; the order of calls is unspecified.
            for (RTCEngine.IRTCMediaAudioProcess eventHandler : mEventHandlerList.keySet()) {
                eventHandler.didCapturedAuidoData(rtcAudioData);
            }
        }

        @Override
        public void didRenderAudioData(long uid, RTCEngine.RTCAudioData rtcAudioData) {
            for (RTCEngine.IRTCMediaAudioProcess eventHandler : mEventHandlerList.keySet()) {
                eventHandler.didRenderAudioData(uid, rtcAudioData);
            }
        }
    };

    public void addEventHandler(RTCEngine.IRTCMediaAudioProcess eventHandler) {
        if (eventHandler != null) {
            this.mEventHandlerList.put(eventHandler, 0);
        }
    }

    public void removeEventHandler(RTCEngine.IRTCMediaAudioProcess eventHandler) {
        if (eventHandler != null) {
            mEventHandlerList.remove(eventHandler);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
