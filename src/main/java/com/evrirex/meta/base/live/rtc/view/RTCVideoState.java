package com.evrirex.meta.base.live.rtc.view;

public enum  RTCVideoState {
    // 没有学生
    NO_STUDENT,
    // ai
    AI,
    // 流畅模式
    FLUENT,
    // 连接中
    CONNECTING,
    // 已连接
    CONNECTED,

    /**
     * Joined with a camera and video prepared, but the user video state is 0.
     */
    NO_VIDEO,

    TEACHER_MUTE,
    // 摄像头启动异常
    CAMERA_ERROR,
    // 离线
    OFFLINE,
    // 课上选中
    CHOOSE,
    // 连麦
    LINK_MIC,
    // 下一位领唱
    NEXT_CHOOSE,
    // 领唱准备
    READY_SPEECH;
}
