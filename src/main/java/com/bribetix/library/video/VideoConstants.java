package com.bribetix.library.video;

/**
 * SDK 视频常量类
 */
public class VideoConstants {

    /***
     * 视频主流编码标志
     */
    public static final int VIDEO_ENCODER_MAIN_TYPE = 1;

    /**
     * 视频辅流编码标志
     */
    public static final int VIDEO_ENCODER_DUAL_TYPE = 2;

    /***
     * 默认本地编码不做水平镜像
     */
    public static final boolean DEFAULT_LOCAL_ENCODE_HOR_MIRROR = false;

    /**
     * 软件编码器
     */
    public static final int ENCODER_TYPE_SOFTWARE = 0;

    /**
     * 硬件编码器
     */
    public static final int ENCODER_TYPE_HARDWARE = 2;

    /**
     * 采集时，前置摄像头
     */
    public static final int DEFAULT_CAMERA_ID = 1;

    /**
     * 采集的角度
     */
    public static final int DEFAULT_CAMERA_ROTATE = 90;

    /**
     * 本地视频日志标志
     */
    public static final int LOG_FLAG_VIDEO_LOCAL = 1;

    /**
     * 远端视频日志标志
     */
    public static final int LOG_FLAG_VIDEO_REMOTE = 2;

    /**
     * 线程等待时间
     */
    public static final int THREAD_WAIT_TIME = 5;

    /**
     * 线程等待下一次轮询的时间
     */
    public static final int THREAD_WAIT_TIME_FOR_NEXT_POLL = 15;

    /**
     * 线程最长等待时间
     */
    public static final int THREAD_MAX_WAIT_LONG_TIME = 2000;
    /**
     * OpenGL 出错时的最长等待时间
     */
    public static final int OPENGL_ERROR_MAX_WAIT_TIME = 3000;

    /**
     * 视频帧缓存的最大数量
     */
    public static final int VIDEO_FRAME_CACHE_MAX_SIZE = 30;
}
