package com.bribetix.library.audio;

/**
 * SDK 音频事件类
 */
public class TTTAudioEvent {

    /**
     * 调整播放音量
     */
    public static final int AUDIO_ADJUST_PLAYBACK_VOLUME = 0x01;
    /**
     * 调整指定用户的播放音量
     */
    public static final int AUDIO_ADJUST_PLAYBACK_VOLUME_FOR_SINGLE_USER = 0x02;
    /**
     * 开始混音播放
     */
    public static final int AUDIO_PLAYMIX_START = 0x04;

}
