package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;

/**
 * Engine events for one room, as the room's users get them through IRtcRoom.setEventListener.
 * Every method is a no-op; override what is needed.
 */
public class RtcEventListenerAdapter extends RTCEngine.RtcEngineEventObserver {

    public void onChannelMediaRelayEvent(int code) {
    }
}
