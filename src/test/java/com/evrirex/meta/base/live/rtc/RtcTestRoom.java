package com.evrirex.meta.base.live.rtc;

import android.content.Context;

import com.elbevio.ps.rtcstream.RTCEngine;

/**
 * Test helper for the RTC layer and its plugins: a teacher (a second engine joined to a channel as a broadcaster
 * with camera and microphone on) and a loud tone for the microphone.
 */
public final class RtcTestRoom {
    private RtcTestRoom() {
    }

    /** a teacher engine joined to the channel as uid, publishing camera and microphone */
    public static RTCEngine teacher(Context context, String channel, String uid) {
        return teacher(context, channel, uid, new RTCEngine.RtcEngineEventObserver());
    }

    /** the same, its events going to observer */
    public static RTCEngine teacher(Context context, String channel, String uid, RTCEngine.RtcEngineEventObserver observer) {
        RTCEngine teacher = new RTCEngine(context, observer);
        teacher.initWithToken("rtc:" + channel + ":" + uid);
        teacher.setRole(RTCEngine.RTCRole.RTCRoleBroadcaster);
        teacher.enableLocalVideo(true);
        teacher.enableLocalAudio(true);
        teacher.joinRoom();
        return teacher;
    }

    /** 100 ms of a loud 16 kHz tone, 16-bit little-endian */
    public static byte[] speech() {
        byte[] pcm = new byte[3200];
        for (int i = 0; i < pcm.length / 2; i++) {
            short s = (short) (Math.sin(i / 4.0) * 12000);
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        return pcm;
    }
}
