package com.bribetix.constants;

/**
 * Kinds of channel-wide events the SDK reports, one constant per callback type.
 */
public enum FensaNexGlobalMessage {
    NETWORK_CONNECT_STATE_CHANGED,//连接状态发生改变
    CHANNEL_ON_ERROR,// 频道发生错误
    CHANNEL_MEDIA_RELAY_STATE_CHANGED, //channel媒体协议中继状态发生变化
    CHANNEL_MEDIA_RELAY_EVENT, //channel媒体中继事件发生
    AUDIO_BUFFER_STATE_CHANGED, //音频缓冲区状态发生变化
    VIDEO_REMOTE_FIRST_FRAME_DECODED, //远端视频第一帧解码回调
    VIDEO_REMOTE_FIRST_FRAME_DRAN, //远端视频第一帧回调
    VIDEO_REMOTE_STATE_CHANGED, //远端视频状态回调
    NETWORK_QUALITY_GLOBAL//网络质量

}
