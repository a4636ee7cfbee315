/*
 * Coordinates RTC rooms, the current engine and local device state for a live room. Rooms are
 * cached by id in roomMap and built by a RoomBuilder configured from a JSON asset; a cached room
 * is reused while its token matches, and is destroyed and rebuilt otherwise. Rooms and callers
 * report back through setCurrentEngine, setCurrentEngineRoom, addEngine and the occupancy methods.
 * Teacher mute, monitoring and lifecycle calls then act on that current engine and room. Local
 * camera and microphone are switched on only when some logical owner wants them and the hardware
 * flag is clear; destroy tears everything down.
 */
package com.evrirex.meta.base.live.rtc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.rtc.core.RtcType;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.room.RoomBuilder;
import com.evrirex.meta.base.live.rtc.core.room.RoomListener;
import com.evrirex.meta.base.live.rtc.core.room.RtcRoom;
import com.evrirex.meta.base.live.rtc.core.user.StatusCenter;
import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.data.MonitorRole;
import com.evrirex.meta.base.live.rtc.data.RTCDatePreprocessor;
import com.evrirex.meta.base.live.rtc.data.RtcDeviceEnum;
import com.evrirex.meta.base.live.rtc.listener.PreprocessorListener;
import com.evrirex.meta.base.live.rtc.listener.RTCAudioProcessHandler;
import com.evrirex.meta.base.live.rtc.listener.RTCVideoProcessHandler;
import com.evrirex.meta.base.live.rtc.listener.RtcGlobalHandler;
import com.evrirex.meta.base.live.rtc.listener.RtcGlobalListener;
import com.evrirex.meta.base.live.rtc.util.EngineConfigHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class RtcBridge<T extends UserRTCStatus> implements IRtcBridgeProvider, PreprocessorListener {

    /**
     * Rooms keyed by the room id passed to getRoom; removeRoom deletes by the room's tag, so a
     * room leaves this map only if its tag equals that id.
     */
    private Map<String, RtcRoom> roomMap = new HashMap<>();
    /**
     * Filled only through addEngine and removeEngine; within this class it is otherwise only
     * handed out by getRTCEngineList.
     */
    private List<RtcRoom> engineList = new ArrayList<>();

    /**
     * Engine that receives local capture, remote mute, app state and media relay calls; set from
     * outside through setCurrentEngine and cleared when a room's token changes, when the last room
     * is removed, or in destroy.
     */
    private RTCEngine rtcEngine;


    private Context mContext;
    private RoomBuilder rtcBuilder;
    /**
     * Room used by disableUserAudio and disableUserVideo to switch network streams; while null
     * those methods only update stored status.
     */
    private IRtcRoom currentEngineRoom;
    private StatusCenter statusCenter;
    //全局监听
    private final RtcGlobalHandler mRtcGlobalHandler;
    private final RTCVideoProcessHandler mRTCVideoProcessHandler;
    private final RTCAudioProcessHandler mRTCAudioProcessHandler;
    private RTCDatePreprocessor mRTCDatePreprocessor;
    private Map<String, RtcType> engineConfigMap;
    /**
     * Channel name to room, kept by callers through addChannel and removeChannel; adding the same
     * name again replaces the earlier room.
     */
    private Map<String, RtcRoom> channelMap = new HashMap<>();
    //设备占用（硬件角度）
    private boolean deviceOccupy_Camera = false;
    private boolean deviceOccupy_Mike = false;
    //音视频占用（逻辑角度）
    private Set<String> audioOccupySet;
    private Set<String> videoOccupySet;
    /**
     * Stored by enableAudioOverlay and reset by destroy; nothing else in this class reads it.
     */
    private boolean transferDataAudio = false;

    /**
     * The builder receives this bridge so rooms it builds can call back into it; the config map is
     * loaded and handed to the builder here so it is in place before the first getRoom.
     */
    public RtcBridge(Context activity, ILiveRoomProvider liveRoomProvider) {
        mContext = activity;
        rtcBuilder = new RoomBuilder(mContext, this, liveRoomProvider);
        statusCenter = new StatusCenter();
        mRTCAudioProcessHandler = new RTCAudioProcessHandler();
        mRTCVideoProcessHandler = new RTCVideoProcessHandler();
        mRtcGlobalHandler = new RtcGlobalHandler();
        audioOccupySet = new CopyOnWriteArraySet<>();
        videoOccupySet = new CopyOnWriteArraySet<>();
        mRTCDatePreprocessor = new RTCDatePreprocessor(mContext, this);

        engineConfigMap=loadEngineConfig();
        rtcBuilder.setEngineConfigMap(engineConfigMap);
    }


    /**
     * 加载配置
     *
     * @return
     */
    private Map<String, RtcType> loadEngineConfig() {
        // Parsing of the asset is left to EngineConfigHelper; the resulting map is read by
        // RoomBuilder when it builds rooms.
        return EngineConfigHelper.loadFromAsset(mContext, "rtc_business_config.json");
    }


    @Deprecated
    public void setEngineConfigMap(Map<String, RtcType> engineConfigMap) {
        // Replaces the config in both this bridge and the builder; only rooms obtained afterwards
        // see the new map.
        this.engineConfigMap = engineConfigMap;
        rtcBuilder.setEngineConfigMap(engineConfigMap);
    }


    @Override
    public IRtcRoom getRoom(String roomId, String token, RoomListener roomListener) {
        // Uses GroupClassUserRtcStatus as the per-user status type.
        return getRoom(roomId, token, GroupClassUserRtcStatus.class, roomListener);
    }


    /**
     * Returns null when the id or token is null or empty. A cached room with the same token gets
     * the listener and is returned as is. With a different token the listener is still added to
     * the old room, which is then destroyed, and the current engine and engine room are cleared
     * before a new room replaces it under the same id; for example, room "A" held with token t1
     * and requested with t2 is rebuilt with t2.
     */
    @Override
    public IRtcRoom getRoom(String roomId, String token, Class clazz, RoomListener roomListener) {
        if (!checkParameter(roomId, token)) {
            return null;
        }
        if (roomMap.containsKey(roomId)) {
            RtcRoom rtcRoom = roomMap.get(roomId);
            // A key mapped to null is treated like a missing room and falls through to building a
            // new one.
            if (rtcRoom != null) {
                rtcRoom.addRoomListener(roomListener);
                String oldToken = rtcRoom.getToken();
                if (token.equals(oldToken)) {
                    //如果token相同就赋值缓存并直接返回
                    return rtcRoom;
                } else {
                    //Token不相同都依赖与engine destory
                    rtcRoom.destroy();
                    setCurrentEngineRoom(null);
                    setCurrentEngine(null);
                    //重新创建新的房间
                }
            }
        }
        RtcRoom rtcRoom = rtcBuilder.obtainRoom(roomId, token, clazz, roomListener);
        // Global listeners hear about the new room before it is stored in roomMap.
        notifyChange(rtcRoom);
        roomMap.put(roomId, rtcRoom);
        return rtcRoom;
    }

    /**
     * Also drops any occupancy entry named by the room's tag, so the room no longer counts toward
     * isVideoOccupy or isAudioOccupy.
     */
    public void removeRoom(IRtcRoom rtcRoom) {
        if (videoOccupySet != null) {
            videoOccupySet.remove(rtcRoom.getTag());
        }
        if (audioOccupySet != null) {
            audioOccupySet.remove(rtcRoom.getTag());
        }
        if (roomMap != null) {
            roomMap.remove(rtcRoom.getTag());
            // With no room left, the engine and engine room are cleared, so later device and
            // lifecycle calls skip their engine work through the null checks.
            if (roomMap.size() <= 0) {
                setCurrentEngineRoom(null);
                setCurrentEngine(null);
            }
        }
    }


    /**
     * Lookup only: unlike getRoom it never builds a room or checks a token, and returns null when
     * the id is not cached.
     */
    public RtcRoom getExistRoom(String roomId) {
        return roomMap.get(roomId);
    }

    @Override
    public T getUserStatus(String channelName, long userId, Class clazz) {
        return statusCenter.getUserStatus(channelName, userId, clazz);
    }

    @Override
    public void clearUserAllStatus() {
        statusCenter.clearUserAllStatus();
    }

    /**
     * The id is parsed as a long, 0 if it cannot be parsed, and every status entry of that user
     * gets the flag. Starting to monitor adds the role to video occupancy and, when an engine
     * exists and the user's video state is non-zero, unmutes local video and enables the camera
     * unless it is hardware-occupied. Stopping removes the role and turns video off only if no
     * other owner remains: with TEACHER and TUTOR both monitoring, TEACHER stopping leaves the
     * camera on. A user with no status entries changes nothing, occupancy included.
     */
    @Override
    public void setMonitor(MonitorRole monitorRole, boolean monitor, String id) {
        long stuId = XesConvertUtils.tryParseLong(id, 0);
        List<Pair<UserRTCStatus, String>> all = statusCenter.getUserAllStatus(stuId);
        for (Pair<UserRTCStatus, String> pair : all) {
            pair.first.setMonitor(monitor);
            if (monitor) {
                addVideoOccupy(monitorRole.name());
                if (rtcEngine != null) {
                    if (pair.first.getUserVideoState() != 0) {
                        //被摄像头打开没&和老师打开摄像头设备占用
                        rtcEngine.muteLocalVideo(false);
                        if (!isDeviceOccupy_Camera()) {
                            //没有被摄像头占用，则打开摄像头
                            rtcEngine.enableLocalVideo(true);
                        }
                    }
                }
            } else {
                //取消监视
                removeVideoOccupy(monitorRole.name());
                if (!isVideoOccupy()) {
                    if (rtcEngine != null) {
                        rtcEngine.muteLocalVideo(true);
                        rtcEngine.enableLocalVideo(false);
                    }
                }
            }
        }
    }


    @Override
    public boolean isTeacherMonitor() {
        if (videoOccupySet != null) {
            // TUTOR counts as teacher monitoring too; once destroy has nulled the set, this
            // returns false.
            return videoOccupySet.contains(MonitorRole.TEACHER.name()) || videoOccupySet.contains(MonitorRole.TUTOR.name());
        }
        return false;
    }

    @Override
    public void disableUserVideo(MonitorRole monitorStatus, long userId, boolean enable) {
        List<Pair<UserRTCStatus, String>> allStatus = statusCenter.getUserAllStatus(userId);
        for (Pair<UserRTCStatus, String> pair : allStatus) {
            // enable false records mute value 1 and passes true to enableVideoNetStream; enable
            // true records 0 and passes false. The stream call runs once per status entry, so a
            // user present in several channels triggers it several times.
            pair.first.setTeacherMuteVideo(!enable ? 1 : 0);
            if (getCurrentEngineRoom() != null) {
                getCurrentEngineRoom().enableVideoNetStream(userId, !enable);
            }
        }

    }

    @Override
    public void disableUserAudio(MonitorRole monitorStatus, long userId, boolean enable) {
        List<Pair<UserRTCStatus, String>> allStatus = statusCenter.getUserAllStatus(userId);
        for (Pair<UserRTCStatus, String> pair : allStatus) {
            // Same mapping as the video case: enable false records mute 1 and passes true to
            // enableAudioNetStream, once per status entry.
            pair.first.setTeacherMuteAudio(!enable ? 1 : 0);
            if (getCurrentEngineRoom() != null) {
                getCurrentEngineRoom().enableAudioNetStream(userId, !enable);
            }
        }
    }


    @Override
    public <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String channelName, Class<T> clazz) {
        return statusCenter.getAllUserStatus(channelName, clazz);
    }


    @Override
    public void addGlobalListener(RtcGlobalListener localRtmGlobalListener) {
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.addListener(localRtmGlobalListener);
        }
    }

    @Override
    public void removeGlobalListener(RtcGlobalListener localRtmGlobalListener) {
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.removeListener(localRtmGlobalListener);
        }
    }


    /**
     * 设置音频叠加开关，默认不处理
     *
     * @param tranferData
     */
    public void enableAudioOverlay(boolean tranferData) {
        // Only the flag is kept; nothing in this class acts on it.
        if (transferDataAudio != tranferData) {
            this.transferDataAudio = tranferData;
        }
        //用户自己覆盖实现
    }


    public void notifyChange(IRtcRoom baseRtcRoom) {
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.innerListener.onNotifyEngineChange(baseRtcRoom);
        }
    }


    @Deprecated
    public RTCEngine getRtcEngine() {
        return rtcEngine;
    }


    public List<RtcRoom> getRTCEngineList() {
        return engineList;
    }

    public Map<String, RtcRoom> getChannelMap() {
        return channelMap;
    }


    public void addChannel(String channelName, RtcRoom iRtmRoom) {
        channelMap.put(channelName, iRtmRoom);
    }

    public void removeChannel(String channelName) {
        channelMap.remove(channelName);
    }

    public void addEngine(RtcRoom baseRtcRoom) {
        engineList.add(baseRtcRoom);
    }

    /**
     * 设置当前使用的引擎
     *
     * @param rtcEngine
     */
    public void setCurrentEngine(RTCEngine rtcEngine) {
        this.rtcEngine = rtcEngine;
    }


    /**
     * 从引擎列表中移除房间
     *
     * @param baseRtcRoom
     */
    public void removeEngine(RtcRoom baseRtcRoom) {
        engineList.remove(baseRtcRoom);
    }


    public IRtcRoom getCurrentEngineRoom() {
        return currentEngineRoom;
    }


    public void setCurrentEngineRoom(IRtcRoom currentEngineRoom) {
        this.currentEngineRoom = currentEngineRoom;
    }


    /**
     * 检查参数指定
     */
    private boolean checkParameter(String roomId, String token) {
        // Both values must be non-null and non-empty.
        return !TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(token);
    }


    public RTCVideoProcessHandler getRTCVideoProcessHandler() {
        return mRTCVideoProcessHandler;
    }


    public RTCAudioProcessHandler getRTCAudioProcessHandler() {
        return mRTCAudioProcessHandler;
    }

    /**
     * Preprocessor callbacks are accepted and ignored here.
     */
    @Override
    public void onDatePrepare(byte[] portraitData, int z_order) {

    }

    @Override
    public void addMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener) {
        if (mRTCVideoProcessHandler != null) {
            mRTCVideoProcessHandler.addEventHandler(listener);
        }
    }

    @Override
    public void removeMediaVideoProcessListener(RTCEngine.IRTCMediaVideoProcess listener) {
        if (mRTCVideoProcessHandler != null) {
            mRTCVideoProcessHandler.removeEventHandler(listener);
        }
    }

    /**
     * 捕获的视频数据
     *
     * @param videoFrame
     */
    @Override
    public void didCapturedVideoData(RTCEngine.RTCVideoData videoFrame) {
        // Frames go to the same handler that addMediaVideoProcessListener registers listeners
        // with.
        mRTCVideoProcessHandler.didCapturedVideoData(videoFrame);
    }

    @Override
    public void addMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener) {
        if (mRTCAudioProcessHandler != null) {
            mRTCAudioProcessHandler.addEventHandler(listener);
        }
    }

    @Override
    public void removeMediaAudioProcessListener(RTCEngine.IRTCMediaAudioProcess listener) {
        if (mRTCAudioProcessHandler != null) {
            mRTCAudioProcessHandler.removeEventHandler(listener);
        }
    }





    @Override
    public boolean isAudioOccupy() {
        // One owner name in the set is enough for audio to count as wanted.
        return audioOccupySet.size() > 0;
    }

    @Override
    public boolean isVideoOccupy() {
        return videoOccupySet.size() > 0;
    }

    /**
     * 设备硬占用
     */
    public boolean isDeviceOccupy_Camera() {
        return deviceOccupy_Camera;
    }

    public boolean isDeviceOccupy_Mike() {
        return deviceOccupy_Mike;
    }

    @Override
    public void deviceOccupy(RtcDeviceEnum rtcDeviceEnum, boolean isNoSpare) {
        // Only CAMERA and MIKE are tracked, and any other device value is ignored; true marks that
        // hardware as taken.
        if (RtcDeviceEnum.CAMERA.equals(rtcDeviceEnum)) {
            deviceOccupy_Camera = isNoSpare;
        } else if (RtcDeviceEnum.MIKE.equals(rtcDeviceEnum)) {
            deviceOccupy_Mike = isNoSpare;
        }
    }

    /*****************************************生命周期函数*******************************************************/
    public void onPause() {
        // Local capture is disabled and all remote streams are muted, but the occupancy sets and
        // hardware flags are kept so onResume can restore what was wanted. Without an engine
        // nothing happens.
        if (rtcEngine != null) {
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
            rtcEngine.muteAllRemoteAudio(true);
            rtcEngine.muteAllRemoteVideo(true);
            rtcEngine.setAppState(RTCEngine.RTCAppState.APP_STATE_BACKGROUND);
        }
    }


    public void onResume() {
        if (rtcEngine == null) {
            return;
        }
        //设备占用检测 无占用打开设备
        if (!isDeviceOccupy_Camera() && isVideoOccupy()) {
            rtcEngine.enableLocalVideo(true);
        }
        if (!isDeviceOccupy_Mike() && isAudioOccupy()) {
            rtcEngine.enableLocalAudio(true);
        }
        rtcEngine.muteAllRemoteAudio(false);
        rtcEngine.muteAllRemoteVideo(false);
        rtcEngine.setAppState(RTCEngine.RTCAppState.APP_STATE_FOREGROUND);
    }


    /******************************跨频道多媒体流 *************************************************/
    @Override
    public void registerMediaRelay(IRtcRoom rtmRoom, RTCEngine.RTCChannelMediaRelayConfiguration configuration) {
        //使用默认引擎
        rtcEngine.startChannelMediaRelay(configuration);
    }

    /**
     * Relay start and stop both go to the bridge's current engine rather than to the passed room,
     * so an engine must be set before either call.
     */
    @Override
    public void unRegisterMediaRelay(IRtcRoom rtmRoom) {
        rtcEngine.stopChannelMediaRelay();
    }


    public void destroy() {
        // Engine, media handlers, preprocessor, occupancy sets and global listeners are released
        // before the cached rooms are destroyed and user status is cleared. The occupancy sets
        // become null, so the add and remove helpers turn into no-ops and isTeacherMonitor returns
        // false.
        rtcBuilder = null;
        if (rtcEngine != null) {
            rtcEngine.destory();
            rtcEngine = null;
        }
        if (mRTCAudioProcessHandler != null) {
            mRTCAudioProcessHandler.removeAll();
        }
        if (mRTCVideoProcessHandler != null) {
            mRTCVideoProcessHandler.removeAll();
        }
        if (mRTCDatePreprocessor != null) {
            mRTCDatePreprocessor.release();
            mRTCDatePreprocessor = null;
        }
        if (videoOccupySet != null) {
            videoOccupySet.clear();
            videoOccupySet = null;
        }
        if (audioOccupySet != null) {
            audioOccupySet.clear();
            audioOccupySet = null;
        }
        if (mRtcGlobalHandler != null) {
            mRtcGlobalHandler.removeAll();
        }
        mRTCDatePreprocessor = null;
        destroyAllRoom();
        if (statusCenter != null) {
            clearUserAllStatus();
        }
        mContext = null;
        transferDataAudio = false;
    }

    private void destroyAllRoom() {
        // Every cached room is destroyed first, then the map is emptied in one step.
        Collection<RtcRoom> values = roomMap.values();
        for (RtcRoom value : values) {
            value.destroy();
        }
        roomMap.clear();
    }

    public void addVideoOccupy(String name) {
        // The null check makes calls made after destroy do nothing.
        if (videoOccupySet != null) {
            videoOccupySet.add(name);
        }
    }

    public void removeVideoOccupy(String name) {
        if (videoOccupySet != null) {
            videoOccupySet.remove(name);
        }
    }

    public void addAudioOccupy(String name) {
        if (audioOccupySet != null) {
            audioOccupySet.add(name);
        }
    }

    public void removeAudioOccupy(String name) {
        if (audioOccupySet != null) {
            audioOccupySet.remove(name);
        }
    }
}
