/*
 * Declares what the live-room RTC layer offers its callers: obtaining rooms by id and token,
 * reading per-user RTC status, teacher control of user audio and video, monitoring and device
 * occupancy for the local camera and microphone, registering global and media-processing
 * listeners, and cross-channel media relay. RtcBridge implements it and keeps rooms, status and
 * occupancy in one place.
 */
package com.evrirex.meta.base.live.rtc;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.room.RoomListener;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.data.MonitorRole;
import com.evrirex.meta.base.live.rtc.data.RtcDeviceEnum;
import com.evrirex.meta.base.live.rtc.listener.RtcGlobalListener;

import java.util.Map;

import javax.annotation.Nullable;

public interface IRtcBridgeProvider {

    /**
     * 【音频】教师开启用户音频，或者学生表演音频
     *
     * @param monitorStatus {@link MonitorRole}
     * @param enable        是否开启
     */
    void disableUserAudio(MonitorRole monitorStatus, long userId, boolean enable);

    /**
     * 【视频】老师控制禁用视频
     *
     * @param monitorRole {@link MonitorRole}
     * @param enable      是否开启
     */
    @Deprecated
    void disableUserVideo(MonitorRole monitorRole, long userId, boolean enable);

    /**
     * Listeners added here receive bridge-wide events, such as the engine-change notice sent when
     * a room is built.
     */
    void addGlobalListener(RtcGlobalListener rtmGlobalListener);

    void removeGlobalListener(RtcGlobalListener rtmGlobalListener);

    void clearUserAllStatus();

    <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String roomId, Class<T> clazz);

    /**
     * 获取房间
     */
    IRtcRoom getRoom(String roomId, String token, RoomListener roomListener);


    /**
     * Returns null when the room id or token is empty; the status class sets the type stored for
     * each user.
     */
    @Nullable
    <T extends UserRTCStatus> IRtcRoom getRoom(String roomId, String token, Class<T> clazz, RoomListener roomListener);


    /**
     * 添加一个视频处理监听
     */
    void addMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener);

    void removeMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener);

    void addMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener);

    void removeMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener);

    boolean isTeacherMonitor();

    void didCapturedVideoData(RTCEngine.RTCVideoData videoFrame);

    <T extends UserRTCStatus> T getUserStatus(String roomId, long userId, Class<T> clazz);


    /**
     * Logical occupancy: true while any owner wants the microphone, whether or not the hardware is
     * free.
     */
    boolean isAudioOccupy();

    boolean isVideoOccupy();

    /**
     * The id is a user id in string form; monitoring turns local video on or off as occupancy
     * allows.
     */
    void setMonitor(MonitorRole monitorRole, boolean monitor, String id);


    /**
     * Hardware occupancy, kept apart from the logical occupancy above.
     */
    void deviceOccupy(RtcDeviceEnum device, boolean occupy);


    /**
     * 注册跨频道多媒体流
     */
    void registerMediaRelay(IRtcRoom roomListener, RTCEngine.RTCChannelMediaRelayConfiguration configuration);


    /**
     * 取消注册跨频道多媒体流
     */
    void unRegisterMediaRelay(IRtcRoom roomListener);
}
