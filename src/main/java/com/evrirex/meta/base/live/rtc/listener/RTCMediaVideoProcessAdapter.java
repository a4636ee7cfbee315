/*
 * Implements both video process callbacks with empty bodies, so a subclass can override only the
 * one it needs.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.elbevio.ps.rtcstream.RTCEngine;

public class RTCMediaVideoProcessAdapter implements RTCEngine.IRTCMediaVideoProcess {
    @Override
    public void didRenderVideoData(long l, RTCEngine.RTCVideoData rtcVideoData) {

    }

    @Override
    public void didCapturedVideoData(RTCEngine.RTCVideoData rtcVideoData) {

    }
}
