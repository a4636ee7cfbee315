/*
 * Immutable remote pull flags. True for a flag means that remote video or audio is pulled muted.
 */
package com.evrirex.meta.base.live.rtc.strategy;

public class RemoteBehavior {
    // 是否静音拉视频数据
    private boolean mutePullVideo;
    // 是否静音拉音频数据
    private boolean mutePullAudio;

    public RemoteBehavior(boolean mutePullVideo, boolean mutePullAudio) {
        this.mutePullVideo = mutePullVideo;
        this.mutePullAudio = mutePullAudio;
    }

    public boolean isMutePullVideo() {
        return mutePullVideo;
    }

    public boolean isMutePullAudio() {
        return mutePullAudio;
    }
}
