/*
 * Runs one group's RTC room. On joinRoom it asks the group provider for a token, builds and joins
 * a room through the live room's RTC bridge, and then switches each user's audio and video streams
 * by stored command bit masks. Instances that joined share a static list: joining normally
 * deactivates the others and appends itself, so the last entry handles commands, and destroy
 * reactivates whichever entry is last afterwards. Own mic or camera changes are sent to teammates
 * as peer messages, and teammates' messages arrive through the plugin event bus to update their
 * stored status and redraw views. Call joinRoom before any command method, because it creates the
 * command map.
 */
package com.evrirex.meta.base.live.rtc.server;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.meta.base.live.rtc.core.room.RoomListener;
import com.evrirex.meta.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.meta.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;
import com.evrirex.meta.base.live.rtc.listener.SilenceListener;
import com.evrirex.meta.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.meta.base.live.rtc.server.interfaces.IGroupProvider;
import com.evrirex.meta.base.live.rtc.server.interfaces.SyncRtcInterrupter;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.meta.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.meta.base.live.rtc.util.RtcStateUtils;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分组 RTC 音视频处理类
 * 获取 rtcToken，进行RTC初始化，加入Room，并按指令开关组内成员的音视频流
 * 多个实例中只有最后加入的处于活跃状态
 */
public class TeamRtcServer {
    /**
     * Own student id parsed from the user info, falling back to 0. It selects which bit pair of a
     * command applies and which sync events are skipped.
     */
    private long myStuId;
    private IGroupProvider groupProvider;
    private ILiveRoomProvider mLiveRoomProvider;
    private ViewModelListener viewModelListener;
    /**
     * Latest command per student id. It is created anew by every joinRoom, so command methods
     * called before the first join hit a null map.
     */
    private Map<Long, IRtcCommandState> commandMap;
    private DataStorage dataStorage;
    /**
     * Only while this is true does the instance apply commands, sync events and state recovery;
     * setActive and the shared list change it.
     */
    private boolean isActive = true;
    /**
     * Static across all instances. Compound changes happen inside synchronized blocks on this
     * list, so the insert position and the reactivation of the last entry see a consistent size.
     */
    private static volatile List<TeamRtcServer> serverList = new CopyOnWriteArrayList<>();
    private String rtcBusinessTag;
    /**
     * 全员指令的开关值，-1 表示没有全员指令
     */
    private int rtcSwitchAllCommand = -1;
    /**
     * Value of the type field in messages built by syncMicState.
     */
    public static final String LIVE_RTC_SYNC_STATE = "10127";
    protected DLLoggerToDebug loggerToDebug;
    private String business;
    /**
     * Room from the RTC bridge. It is null until a token arrives and again after destroy, and
     * every room call below checks it.
     */
    private IRtcRoom mRtcRoom;
    private RtcEventListenerAdapter rtcEventListenerAdapter;
    private Context mContext;
    /**
     * Kept as a field so destroy can unregister the same observer instance that the constructor
     * registered.
     */
    private final SyncStateEvent syncStateEvent;

    /**
     * @param business        仅为区分用，用于 DLLog 日志
     * @param rtcBusinessTag  rtc 业务标签，必须唯一，用来区分多个RTC
     * @param groupProvider   创建RTC的Token以及Group提供接口必须实现
     * @param iLiveRoomProvider 必须提供
     */
    public TeamRtcServer(String business, String rtcBusinessTag, IGroupProvider groupProvider, ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver liveDirector) {
        this.business = business;
        this.rtcBusinessTag = rtcBusinessTag;
        this.groupProvider = groupProvider;
        this.mLiveRoomProvider = iLiveRoomProvider;
        dataStorage = mLiveRoomProvider.getDataStorage();
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        loggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), getClass().getSimpleName());
        myStuId = XesConvertUtils.tryParseLong(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        syncStateEvent = new SyncStateEvent();
        // Registered at construction and unregistered in destroy; teammates' sync messages arrive
        // here as sync_state operations.
        PluginEventBus.register(liveDirector, "sync_state_event", syncStateEvent, false);
        loggerToDebug.d("tag=" + business + "  create TeamRtcServer");

    }

    public void executeSync() {

    }

    public void setSyncInterrupter(SyncRtcInterrupter interrupter) {

    }

    /**
     * Applies a teammate's broadcast state, the counterpart of syncMicState. body.type 1 carries a
     * video status; type 2 carries an audio status with an optional video status.
     */
    private class SyncStateEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            switch (data.getOperation()) {
                case "sync_state":
                    if (!isActive) {
                        return;
                    }
                    String rtcStateChange = data.optString("rtcStateChange", "");
                    loggerToDebug.d("tag=" + rtcBusinessTag + "  sync state ==" + rtcStateChange);
                    try {
                        // Parsing into a JSONObject first rejects a payload that is not a JSON
                        // object. Any exception in this block, including a non-numeric id or a
                        // missing body, drops the event without updating anything.
                        JSONObject json = new JSONObject(rtcStateChange);
                        RtcStateChangeEntity rtcStateChangeEntity = new Gson().fromJson(json.toString(), RtcStateChangeEntity.class);
                        long id = Long.parseLong(rtcStateChangeEntity.body.id);
                        GroupClassUserRtcStatus rtcStatusById = mLiveRoomProvider
                                .getRtcBridge()
                                .getUserStatus(rtcBusinessTag, id, GroupClassUserRtcStatus.class);
                        if (rtcStatusById != null) {
                            // 不更新自己的音视频状态
                            if (rtcStatusById.getStuId() != myStuId) {
                                // Type codes match syncMicState. Type 1 sets video from status;
                                // type 2 sets audio and, when videoStatus is present, video too.
                                // Other types change no state but still redraw.
                                if (rtcStateChangeEntity.body.type == 1) {
                                    RtcStateUtils.setUserVideoState(rtcStateChangeEntity.body.status, rtcStatusById);
                                } else if (rtcStateChangeEntity.body.type == 2) {
                                    RtcStateUtils.setUserAudioState(rtcStateChangeEntity.body.status, rtcStatusById);
                                    if (rtcStateChangeEntity.body.videoStatus != null) {
                                        RtcStateUtils.setUserVideoState(Integer.parseInt(rtcStateChangeEntity.body.videoStatus), rtcStatusById);
                                    }
                                }

                                // Only the stored status object changed and no stream is switched;
                                // this redraws every view of that user.
                                if (viewModelListener != null) {
                                    viewModelListener.invalidate(ViewType.ALL, id);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    public void simpleActive(boolean isDiscuss, boolean isDiscussShowVideo, boolean isMeHost) {

    }

    public void addVMListener(ViewModelListener viewModelListener) {
        this.viewModelListener = viewModelListener;
    }

    /**
     * With loadAfterEarlyRtc true, the instance queues behind the current last entry: with list
     * [A], B is inserted at index 0, giving [B, A], and B stays inactive until A is destroyed.
     * With false, every listed instance is deactivated and this one is appended as last. On an
     * empty list both paths append and keep the current isActive, which is true on a new instance.
     */
    public void joinRoom(boolean loadAfterEarlyRtc) {
        loggerToDebug.d("tag=" + business + "  joinRoom");
        // Recreated on every join, so commands stored before a rejoin are lost.
        commandMap = new ConcurrentHashMap<>();
        if (loadAfterEarlyRtc) {
            synchronized (serverList) {
                if (serverList.size() > 0) {
                    serverList.add(serverList.size() - 1, this);
                    isActive = false;
                } else {
                    serverList.add(this);
                }
            }
        } else {
            synchronized (serverList) {
                for (TeamRtcServer teamRtcServer : serverList) {
                    teamRtcServer.setActive(false);
                }
                serverList.add(this);
            }
        }
        // The provider reports the token through this interface. Each success builds a room with
        // initRtc and joins it, so the refetches after token errors below also produce a fresh
        // room.
        groupProvider.setGroupInterface(new IGroupProvider.GroupInterface() {
            @Override
            public void onGetTokenSuccess(String rtcToken) {
                loggerToDebug.d("tag=" + business + " onGetTokenSuccess  " + rtcToken);
                initRtc(rtcToken);
                // initRtc leaves mRtcRoom null when the bridge returns no room, and then joining
                // is skipped.
                if (mRtcRoom != null) {
                    mRtcRoom.joinRoom();
                }
            }

            @Override
            public void onGetGroupSuccess(String group) {
            }

            @Override
            public void onError(String errMsg) {
                loggerToDebug.d("tag=" + business + "  onError  errMsg==" + errMsg);
            }
        });
        groupProvider.getRtcTokenLazy();
    }

    public void joinRoom() {
        joinRoom(false);
    }

    /**
     * Asks the RTC bridge for the room under rtcBusinessTag with this token and the user status
     * class, then attaches the single shared event adapter.
     */
    private void initRtc(String rtcToken) {
        IRtcRoom rtcRoom = mLiveRoomProvider
                .getRtcBridge()
                .getRoom(rtcBusinessTag, rtcToken,
                        GroupClassUserRtcStatus.class,
                        new RoomListener() {

                            @Override
                            public void onError(int errCode, String errMsg) {
                                if (AppConfig.DEBUG) {
                                    XesToast.makeText(mContext, String.format(Locale.getDefault(), "RtcRoom error [%d]: %s", errCode, errMsg), Toast.LENGTH_SHORT).show();
                                }
                                loggerToDebug.d("tag=" + rtcBusinessTag + "  joinRoomOnError " + errCode + " errMsg==" + errMsg);
                                // On a room error the token is dropped and fetched again, which
                                // leads back to onGetTokenSuccess and another initRtc.
                                groupProvider.clearToken();
                                groupProvider.getRtcTokenLazy();
                            }

                            @Override
                            public void onJoinRoom(int code) {
                                loggerToDebug.d("tag=" + rtcBusinessTag + "  joinRoomOnSuccess");
                                if (viewModelListener != null) {
                                    // Passes the field rather than a parameter; it holds the room
                                    // stored once getRoom returned.
                                    viewModelListener.rtcRoomJoinOnSuccess(mRtcRoom, code);
                                }
                            }

                            @Override
                            public void onRoomCreate(IRtcRoom room) {
                                if (viewModelListener != null) {
                                    viewModelListener.rtcRoomCreate(room);
                                }
                            }
                        });

        // Replaces any earlier room reference; the earlier room is not destroyed here.
        mRtcRoom = rtcRoom;
        if (rtcRoom != null) {
            // getRtcEventListenerAdapter returns the same lazily built adapter every time, so
            // destroy can remove exactly this listener.
            rtcRoom.setEventListener(getRtcEventListenerAdapter());
        }
    }

    /**
     * Replaces all stored commands with the list and applies them. The all-members switch is
     * reset, so recoveryRtcState no longer creates commands for unknown users. A null list keeps
     * the previous commands and applies them again.
     */
    public void handleCommand(List<IRtcCommandState> commandStates) {
        if (!isActive) {
            loggerToDebug.d("tag=" + rtcBusinessTag + "  handleCommand isActive=false");
            return;
        }
        rtcSwitchAllCommand = -1;
        saveCommands(commandStates);
        processCommand();
    }

    /**
     * Applies stored commands in two passes: first the ids in the group, in group order, then
     * every stored id outside the group. With group [10, 11] and commands for 11 and 20, 11 is
     * applied first and 20 second.
     */
    private void processCommand() {
        // 先处理组内成员，再处理不在组内的指令
        long[] groupInfo = groupProvider.getGroupInfo();
        // no group is known before the first group command: treat it as empty
        if (groupInfo == null) {
            groupInfo = new long[0];
        }
        for (long allId : groupInfo) {
            IRtcCommandState state = commandMap.get(allId);
            if (state != null) {
                analysisCommand(state);
            }
        }
        // Group ids were handled in the first pass, so isExist filters them out here. The map is a
        // ConcurrentHashMap, so iterating while other threads write does not throw.
        for (Map.Entry<Long, IRtcCommandState> entry : commandMap.entrySet()) {
            long key = entry.getKey();
            if (!isExist(groupInfo, key)) {
                IRtcCommandState value = entry.getValue();
                analysisCommand(value);
            }
        }
    }

    /**
     * Linear scan of the ids; an empty array gives false.
     */
    private boolean isExist(long[] groupInfo, long key) {
        for (long memberId : groupInfo) {
            if (key == memberId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only this one command. Other stored commands are dropped first, so later recoveries
     * find no entry for those users, but their current streams are not changed here.
     */
    public void handleCommand(IRtcCommandState commandState) {
        if (!isActive) {
            loggerToDebug.d("tag=" + business + "  handleCommand isActive=false");
            return;
        }
        if (commandState == null) {
            return;
        }
        clearAllCommand();
        rtcSwitchAllCommand = -1;
        saveCommand(commandState);
        processCommand();
    }

    /**
     * Applies one switch value to every current group member and keeps it in rtcSwitchAllCommand,
     * so members who join later get the same value through recoveryRtcState. Users outside the
     * group keep their streams but lose their stored commands.
     */
    public void handleAllCommand(IRtcCommandState commandState) {
        if (!isActive) {
            loggerToDebug.d("tag=" + business + "  handleAllCommand isActive=false");
            return;
        }
        clearAllCommand();
        rtcSwitchAllCommand = commandState.getRtcSwitch();
        long[] groupInfo = groupProvider.getGroupInfo();
        if (groupInfo == null) {
            groupInfo = new long[0];
        }
        for (long id : groupInfo) {
            IRtcCommandState command = new IRtcCommandState();
            command.setStuId(id);
            command.setRtcSwitch(rtcSwitchAllCommand);
            commandMap.put(id, command);
            analysisCommand(command);
        }
    }

    /**
     * Turns a switch mask into stream states. The own id reads bit 1 for audio and bit 2 for
     * video; any other id reads bit 4 and bit 8. Example: mask 5 means audio on and video off for
     * both, since 5&1=1, 5&2=0, 5&4=4 and 5&8=0. Mask 10 means video on and audio off for both.
     * Streams are switched without broadcasting.
     */
    private void analysisCommand(IRtcCommandState commandState) {
        if (commandState == null) {
            return;
        }
        boolean audio;
        boolean video;
        int rtcSwitch = commandState.getRtcSwitch();
        boolean isMe = commandState.getStuId() == myStuId;
        if (isMe) {
            audio = (rtcSwitch & 1) == 1;
            video = (rtcSwitch & 2) == 2;
        } else {
            audio = (rtcSwitch & 4) == 4;
            video = (rtcSwitch & 8) == 8;
        }
        enableAudioNetStream(commandState.getStuId(), audio);
        enableVideoNetStream(commandState.getStuId(), video);
    }

    /**
     * 清除指定学生的音视频命令
     */
    public void clearCommand(long stuId) {
        commandMap.remove(stuId);
    }

    public void clearAllCommand() {
        commandMap.clear();
    }


    /**
     * Clears first, so the list fully replaces the map; with two entries for one student, the
     * later one wins.
     */
    public void saveCommands(List<IRtcCommandState> commandStates) {
        if (commandStates == null) {
            return;
        }
        clearAllCommand();
        for (IRtcCommandState commandState : commandStates) {
            saveCommand(commandState);
        }
    }

    public void saveCommand(IRtcCommandState commandState) {
        if (commandState == null) {
            return;
        }
        // Keyed by student id, so a new command for the same student replaces the old one.
        commandMap.put(commandState.getStuId(), commandState);
    }

    /**
     * Reapplies the stored command for one user, both when that user joins the room and when this
     * instance becomes active. Without a command it falls back to the all-members switch and
     * stores it for that user; with neither, both of the user's streams are closed. Nothing
     * happens while inactive or before a room exists.
     */
    public void recoveryRtcState(long userId) {
        if (!isActive || mRtcRoom == null) {
            return;
        }
        IRtcCommandState command = commandMap.get(userId);
        if (command == null && rtcSwitchAllCommand != -1) {
            command = new IRtcCommandState();
            command.setStuId(userId);
            command.setRtcSwitch(rtcSwitchAllCommand);
            commandMap.put(userId, command);
        }
        if (command != null) {
            analysisCommand(command);
        } else {
            enableAudioNetStream(userId, false);
            enableVideoNetStream(userId, false);
        }
    }

    /**
     * Switches the room's video stream for one user. With canBroadcast, the room call is told so,
     * an own change is sent to teammates as sync type 1, and the user's views are redrawn.
     */
    public void enableVideoNetStream(long userID, boolean enable, boolean canBroadcast) {
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(userID, enable, canBroadcast);
        }
        if (canBroadcast) {
            if (isMe(userID)) {
                // 1 为视频同步
                syncMicState(1);
            }
            if (viewModelListener != null) {
                viewModelListener.invalidate(ViewType.ALL, userID);
            }
        }
    }

    /**
     * 打开/关闭指定用户的视频流，不广播状态
     *
     * @param enable true为打开视频流
     */
    public void enableVideoNetStream(long userID, boolean enable) {
        enableVideoNetStream(userID, enable, false);
    }

    /**
     * Same as the video variant, but an own change is sent as sync type 2, whose message also
     * carries the current video state.
     */
    public void enableAudioNetStream(long userID, boolean enable, boolean canBroadcast) {
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(userID, enable, canBroadcast);
        }
        if (canBroadcast) {
            if (isMe(userID)) {
                // 2 为音频同步
                syncMicState(2);
            }
            if (viewModelListener != null) {
                viewModelListener.invalidate(ViewType.ALL, userID);
            }
        }
    }

    /**
     * 打开/关闭指定用户的音频流，不广播状态
     *
     * @param enable true是打开音频流
     */
    public void enableAudioNetStream(long userID, boolean enable) {
        enableAudioNetStream(userID, enable, false);
    }

    /**
     * 向分组同学同步自己的音视频状态
     */
    protected void syncMicState(int type) {
        // Builds a message with team_mate holding teammate ids, type LIVE_RTC_SYNC_STATE, and a
        // body with the own id, the sync type and the own status. It then sends the message to the
        // teammates' nicknames through the IRC controller. Group ids of 0 and the own id are
        // skipped; when no teammate is left, nothing is sent.
        try {
            long[] groupStuIds = groupProvider.getGroupInfo();
            List<String> androidNames = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            boolean canSync = false;
            if (groupStuIds != null && groupStuIds.length > 0) {
                for (long stuId : groupStuIds) {
                    if (stuId != 0) {
                        if (myStuId != stuId) {
                            canSync = true;
                            jsonArray.put(String.valueOf(stuId));
                            // Recipients are addressed by the nickname from each teammate's stored
                            // RTC status, in the same order as the ids.
                            androidNames.add(getUserRtcStatus(stuId).getGroupHonorStudent().getNickName() + "");
                        }
                    }
                }
            }
            if (!canSync) {
                return;
            }
            jsonObject.put("team_mate", jsonArray);
            jsonObject.put("type", LIVE_RTC_SYNC_STATE); // 同步状态type
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("id", String.valueOf(myStuId));
            bodyObject.put("type", type);

            int status = 0;
            // Type 1 sends the video state; type 2 sends the audio state plus the video state,
            // matching what SyncStateEvent reads on the receiving side. Any other type sends
            // status 0.
            if (type == 1) { // 视频同步
                status = RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId));
            } else if (type == 2) { // 音频同步
                bodyObject.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
                status = RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId));
            }
            bodyObject.put("status", status);
            jsonObject.put("body", bodyObject);

            String[] androidNameArr = androidNames.toArray(new String[androidNames.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(androidNameArr, jsonObject.toString(), 1);
            log2File("sendTcpMessage : " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Reads the stored status for one user from the RTC bridge under this instance's tag; it can
     * be null, as the sync handler checks.
     */
    public synchronized GroupClassUserRtcStatus getUserRtcStatus(long userId) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, userId, GroupClassUserRtcStatus.class);
    }

    protected void log2File(String content) {
        if (loggerToDebug == null || TextUtils.isEmpty(content)) {
            return;
        }
        loggerToDebug.d(content);
    }

    public boolean isMe(long uid) {
        return uid == myStuId;
    }

    /**
     * Mutes at room level, separate from the per-user commands kept in commandMap.
     */
    public void muteAllRemoteAudio(boolean muted) {
        if (mRtcRoom != null) {
            mRtcRoom.muteAllRemoteAudio(muted);
        }
    }

    public void muteAllRemoteVideo(boolean muted) {
        if (mRtcRoom != null) {
            mRtcRoom.muteAllRemoteVideo(muted);
        }
    }

    /**
     * Passed straight to the room; with no room, the listener is never registered.
     */
    public void startSilenceDetection(long stuId, long timeOut, SilenceListener silenceListener) {
        if (mRtcRoom != null) {
            mRtcRoom.startSilenceDetection(stuId, timeOut, silenceListener);
        }
    }

    public void enablePushOnly(long userId, boolean enable) {
        if (mRtcRoom != null) {
            mRtcRoom.enablePushOnly(userId, enable);
        }
    }

    /**
     * Built once and reused. The join, first-frame and offline callbacks redraw the user's views
     * through viewModelListener.
     */
    private RtcEventListenerAdapter getRtcEventListenerAdapter() {
        if (rtcEventListenerAdapter == null) {
            rtcEventListenerAdapter = new RtcEventListenerAdapter() {
                @Override
                public void localUserJoindWithUid(long uid) {
                    super.localUserJoindWithUid(uid);
                    loggerToDebug.d("tag=" + business + "  localUserJoin ==" + uid);
                    // A user appearing in the room is when a stored command can take effect, so
                    // the command or its fallback is applied here.
                    recoveryRtcState(uid);
                    if (viewModelListener != null) {
                        viewModelListener.localUserJoindWithUid(uid);
                        viewModelListener.invalidate(ViewType.ALL, uid);
                    }
                }

                @Override
                public void remoteUserJoinWitnUid(long uid) {
                    super.remoteUserJoinWitnUid(uid);
                    loggerToDebug.d("tag=" + business + "  remoteUserJoin ==" + uid);
                    recoveryRtcState(uid);
                    if (viewModelListener != null) {
                        viewModelListener.remoteUserJoinWitnUid(uid);
                        viewModelListener.invalidate(ViewType.ALL, uid);
                    }
                }

                @Override
                public void didOccurError(RTCEngine.RTCEngineErrorCode errorCode) {
                    super.didOccurError(errorCode);
                    // Engine token errors use the same recovery as room errors: clear the token
                    // and refetch it, which builds a new room.
                    if (RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeInvalidToken == errorCode
                            || RTCEngine.RTCEngineErrorCode.RTCEngineErrorCodeTokenExpired == errorCode) {
                        if (groupProvider != null) {
                            groupProvider.clearToken();
                            groupProvider.getRtcTokenLazy();
                        }
                    }
                }

                @Override
                public void remotefirstAudioRecvWithUid(long uid) {
                    super.remotefirstAudioRecvWithUid(uid);
                    if (viewModelListener != null) {
                        viewModelListener.invalidate(ViewType.AUDIO, uid);
                        viewModelListener.remotefirstAudioRecvWithUid(uid);
                    }
                }

                @Override
                public void remotefirstVideoRecvWithUid(long uid) {
                    super.remotefirstVideoRecvWithUid(uid);
                    loggerToDebug.d("tag=" + business + "  remoteFirstVideo ==" + uid);
                    if (viewModelListener != null) {
                        viewModelListener.remotefirstVideoRecvWithUid(uid);
                        viewModelListener.invalidate(ViewType.VIDEO, uid);
                    }
                }

                @Override
                public void reportAudioVolumeOfSpeaker(long userId, int totalVolume) {
                    super.reportAudioVolumeOfSpeaker(userId, totalVolume);
                    // uid 为 0 时表示本地用户
                    if (0 == userId && dataStorage != null) {
                        // Replaces the engine's 0 with the own id so the listener gets a student
                        // id; a non-numeric id still ends as 0.
                        userId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0);
                    }
                    if (viewModelListener != null) {
                        viewModelListener.speakVolume(userId, totalVolume);
                    }
                }

                @Override
                public void didOfflineOfUid(long uid) {
                    super.didOfflineOfUid(uid);
                    if (viewModelListener != null) {
                        viewModelListener.didOfflineOfUid(uid);
                        viewModelListener.invalidate(ViewType.ALL, uid);
                    }
                }

                @Override
                public void onEngineChangeNotify() {
                    super.onEngineChangeNotify();
                }

                @Override
                public void onRemoteVideoStateChanged(long userId, int state) {
                    super.onRemoteVideoStateChanged(userId, state);
                }

                @Override
                public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
                    super.onNetworkQuality(uid, txQuality, rxQuality);
                }

                @Override
                public void onChannelMediaRelayEvent(int code) {
                    super.onChannelMediaRelayEvent(code);
                }
            };
        }
        return rtcEventListenerAdapter;
    }

    /**
     * Returns null before a room exists or after destroy.
     */
    public SurfaceView obtainRendererView(long id) {
        loggerToDebug.d("tag=" + business + " obtainRendererView  " + id);
        if (mRtcRoom != null) {
            return mRtcRoom.obtainRendererView(id);
        }
        return null;
    }

    /**
     * 断线提示弹窗
     */
    public void showChangeDialog() {
        // Uses the context captured at construction. The token is cleared as soon as the dialog
        // appears and again on confirm, so the next join fetches a new one.
        ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 7);
        alertDialog.initInfo("", "连接不小心断开了，退出重进才能看到老师同学哦！");
        alertDialog.setVerifyShowText("好的");
        if (groupProvider != null) {
            groupProvider.clearToken();
        }
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupProvider != null) {
                    groupProvider.clearToken();
                }
                // Leaves the live room through the provider; only without a provider is the
                // context finished as an Activity.
                if (mLiveRoomProvider != null) {
                    mLiveRoomProvider.backLiveRoom();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        alertDialog.showDialog();
    }

    /**
     * Stops listening and forgets the room and the commands, but only destroyRtcRoom destroys the
     * room itself, and it must run before this method because this method nulls mRtcRoom.
     */
    public void destroy() {
        loggerToDebug.d("tag=" + business + "  TeamRtcServer Destroy");
        if (mRtcRoom != null && rtcEventListenerAdapter != null) {
            mRtcRoom.removeEventListener(rtcEventListenerAdapter);
        }
        mRtcRoom = null;
        if (commandMap != null) {
            clearAllCommand();
        }
        PluginEventBus.unregister("sync_state_event", syncStateEvent);
        synchronized (serverList) {
            serverList.remove(this);
            // Removing this instance makes the new last entry active, and activating it replays
            // its group's commands.
            if (serverList.size() > 0) {
                serverList.get(serverList.size() - 1).setActive(true);
            }
        }
    }

    /**
     * Does nothing after destroy, since mRtcRoom is null by then.
     */
    public void destroyRtcRoom() {
        if (mRtcRoom != null) {
            mRtcRoom.destroy();
        }
    }

    /**
     * 设置活跃状态，激活时恢复组内成员的音视频状态
     */
    public void setActive(final boolean isActive) {
        // Activation replays the stored or all-members command for each group member; deactivation
        // only sets the flag and leaves streams as they are.
        this.isActive = isActive;
        if (isActive) {
            long[] groupInfo = groupProvider.getGroupInfo();
            if (groupInfo != null) {
                for (long stuId : groupInfo) {
                    recoveryRtcState(stuId);
                }
            }
        }
    }

    public void setRole(RTCEngine.RTCRole role) {
        if (mRtcRoom != null) {
            mRtcRoom.setRole(role);
        }
    }

    /**
     * The relay is registered through the bridge for the current room and is skipped before a room
     * exists.
     */
    public void startChannelMediaRelay(RTCEngine.RTCChannelMediaRelayConfiguration rtcChannelMediaRelayConfiguration) {
        if (mRtcRoom != null) {
            mLiveRoomProvider.getRtcBridge().registerMediaRelay(mRtcRoom, rtcChannelMediaRelayConfiguration);
        }
    }

    public void clearSurfaceView() {
        loggerToDebug.d("tag=" + business + " clearSurfaceView  ");
        if (mRtcRoom != null) {
            // 清除Rtc Engine中的SurfaceView缓存
            mRtcRoom.clearSurfaceViewCache();
        }
    }
}
