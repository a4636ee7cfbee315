/*
 * Defines integer message codes, grouped into ranges: engine events 1–5 and 20, join success 500,
 * remote video from 1000, local video from 3000, network quality 4000.
 */
package com.bribetix.library;

/**
 * 内部的Handler消息
 */
public class TTTGlobalMessage {
    //RTCEngine
    public static final int RTCENGINE_ACTIVITY_TOP = 20;
    /**
     * All groups share one int space, so any new code must stay distinct from every value here.
     */
    public static final int RTCENGINE_RESPONSE_JOIN_CHANNEL = 1;
    public static final int RTCENGINE_SEI_CONTENT_INSERT = 2;
    public static final int RTCENGINE_SCREEN_ROTATE = 3;
    public static final int RTCENGINE_SCREEN_CONFIG_CHANGED = 4;
    public static final int RTCENGINE_INTER_CORRECTION = 5;

    //ENGIN 加入频道成功
    public static final int CHANNEL_JOIN_CHANNEL_SUCCESS_FIRST = 500;//表示新的进入频道成功的事件


    //本地视频
    public static final int VIDEO_LOCAL_CAMERA_SWITCH_OVER = 3000;
    /**
     * Equals 3001, derived from the camera-switch code, so moving that base moves this code too.
     */
    public static final int VIDEO_LOCAL_CAP_START = VIDEO_LOCAL_CAMERA_SWITCH_OVER + 1;
    //代表开始采集完成之后需要通知渲染的surfaceview


    //远端视频的渲染消息,1000开始
    public static final int VIDEO_REMOTE_SET_RENDER_MODE = 1000;//设置渲染模式
    public static final int VIDEO_REMOTE_VIDEO_SIZE_CHANGED = VIDEO_REMOTE_SET_RENDER_MODE + 1;//远端视频大小变化
    public static final int VIDEO_REMOTE_REQUEST_RENDER = VIDEO_REMOTE_SET_RENDER_MODE + 2;//请求远端渲染
    /**
     * Offsets 5 and 6 give 1005 and 1006, leaving 1003 and 1004 unassigned.
     */
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE = VIDEO_REMOTE_SET_RENDER_MODE + 5;
    public static final int VIDEO_REMOTE_SURFACE_TEXTURE_UPDATE_OVER = VIDEO_REMOTE_SET_RENDER_MODE + 6;


    //====================================================
    //网络质量检测 4000
    public static final int NETWORK_QUALITY = 4000;//网络质量检测
}
