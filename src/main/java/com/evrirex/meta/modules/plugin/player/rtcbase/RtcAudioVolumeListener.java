package com.evrirex.meta.modules.plugin.player.rtcbase;

/**
 * Receives per-speaker volume; RtcLivePlayController forwards reportAudioVolumeOfSpeaker here.
 */
public interface RtcAudioVolumeListener {
    /**
     * 音量变化事件
     * @param uid
     * @param volume
     */
    public void onAudioVolumeChanged(long uid, int volume);
}
