/*
 * Static hook that takes a live room provider, an RTC engine error code and a message for an audio
 * track error.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;

public class RtcAudioTrace {
    public static void audioTrackErr(ILiveRoomProvider room, RTCEngine.RTCEngineErrorCode code, String errMsg) {
    }
}
