/*
 * Local media flags for one user. Two flags choose whether video and audio are captured, and two
 * choose whether pushed video and audio are muted. BaseStrategy uses this object as its local
 * behavior.
 */
package com.evrirex.meta.base.live.rtc.strategy;

public class LocalBehavior {
    // 是否采集 video 数据
    private boolean enableCaptureVideo;
    // 是否采集 audio 数据
    private boolean enableCaptureAudio;
    // 是否静音推流视频数据
    private boolean mutePushVideo;
    // 是否静音推流音频数据
    private boolean mutePushAudio;

    /**
     * The third and fourth arguments go into the mute fields despite the pushVideo and pushAudio
     * names. Passing true therefore mutes that push. The BaseStrategy default of (false, false,
     * true, true) captures nothing and mutes both pushes.
     */
    public LocalBehavior(boolean captureVideo, boolean captureAudio, boolean pushVideo, boolean pushAudio) {
        this.enableCaptureVideo = captureVideo;
        this.enableCaptureAudio = captureAudio;
        this.mutePushVideo = pushVideo;
        this.mutePushAudio = pushAudio;
    }

    public boolean isEnableCaptureVideo() {
        return enableCaptureVideo;
    }

    public void setEnableCaptureVideo(boolean enableCaptureVideo) {
        this.enableCaptureVideo = enableCaptureVideo;
    }

    public boolean isEnableCaptureAudio() {
        return enableCaptureAudio;
    }

    public void setEnableCaptureAudio(boolean enableCaptureAudio) {
        this.enableCaptureAudio = enableCaptureAudio;
    }

    public boolean isMutePushVideo() {
        return mutePushVideo;
    }

    public void setMutePushVideo(boolean mutePushVideo) {
        this.mutePushVideo = mutePushVideo;
    }

    /**
     * True means pushed audio is muted, not that audio is being pushed.
     */
    public boolean isMutePushAudio() {
        return mutePushAudio;
    }

    public void setMutePushAudio(boolean mutePushAudio) {
        this.mutePushAudio = mutePushAudio;
    }
}
