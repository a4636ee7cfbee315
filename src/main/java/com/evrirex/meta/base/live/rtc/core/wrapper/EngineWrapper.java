package com.evrirex.meta.base.live.rtc.core.wrapper;

import android.content.Context;

import com.elbevio.ps.rtcstream.RTCEngine;

/**
 * A room that owns a whole engine and joins the engine's own channel. The room calls map one to one
 * onto the engine's.
 */
public class EngineWrapper extends RTCEngine implements IRoomImpl {

    public EngineWrapper(Context context, RTCEngine.RtcEngineEventObserver listener) {
        super(context, listener);
    }

    @Override
    public void destroy() {
        destory();
    }
}
