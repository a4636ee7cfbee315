/*
 * Mutable audio settings made up of a bitrate and an RTC audio mode. Strategies create and replace
 * them.
 */
package com.evrirex.meta.base.live.rtc.strategy;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.rtc.constants.StreamConstants;

public class AudioConfiguration {
    /**
     * The bitrate starts at the student default, even when the no-argument constructor is used.
     */
    private int audioBitrate = StreamConstants.STUDENT_AUDIO_BITRATE_DEFAULT;
    /**
     * This stays null unless it is set through the two-argument constructor or setAudioMode.
     */
    private RTCEngine.RTCAudioMode audioMode;

    public AudioConfiguration() {
    }

    public AudioConfiguration(int bitrate, RTCEngine.RTCAudioMode rtcAudioMode) {
        this.audioBitrate = bitrate;
        this.audioMode = rtcAudioMode;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public RTCEngine.RTCAudioMode getAudioMode() {
        return audioMode;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioMode(RTCEngine.RTCAudioMode audioMode) {
        this.audioMode = audioMode;
    }
}
