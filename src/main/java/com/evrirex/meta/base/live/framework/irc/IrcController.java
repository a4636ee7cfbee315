/*
 * Connects the shared IRC chat manager to the live room: it logs in, joins the configured rooms
 * once, and turns every chat callback into events for the live controller provider and JSON
 * notices for the native bridge. Control comes in two ways. The manager calls the three listener
 * inner classes plus an init-status listener, and the live room calls the send and request
 * methods, which forward to the manager. Outgoing text messages are stored in maps keyed by a
 * pre-message id until the matching send response arrives. A set of connection fields (counters,
 * timestamps, disconnect flag, a delayed warning task) tracks outages for logging. initController
 * must run before any traffic, and onDestroy runs at most once.
 */
package com.evrirex.meta.base.live.framework.irc;

import android.content.Context;

import com.elbevio.meta.modules.metaunity.util.IrcApiBridge;
import com.elbevio.meta.modules.metaunity.util.NextUnityBridgeCallback;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.irc.chat.IRCDefs;
import com.evrirex.common.irc.chat.IrcChatManager;
import com.evrirex.common.irc.chat.IrcInitEntity;
import com.evrirex.common.irc.chat.IrcInitStatusListener;
import com.evrirex.common.irc.chat.IrcPriority;
import com.evrirex.common.irc.chat.listener.ChatClientListener;
import com.evrirex.common.irc.chat.listener.PeerChatListener;
import com.evrirex.common.irc.chat.listener.RoomChatListener;
import com.evrirex.common.network.IpAddressUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.meta.base.live.framework.irc.entity.ProxyBinaryMessageInfo;
import com.evrirex.meta.base.live.framework.irc.entity.ProxyBinaryPeerMessageInfo;
import com.evrirex.meta.base.live.framework.irc.entity.RecBinaryPeerMessage;
import com.evrirex.meta.base.live.framework.irc.entity.RecBinaryRoomMessage;
import com.evrirex.meta.base.live.framework.irc.entity.UnityLeaveRoomNotice;
import com.evrirex.meta.base.live.framework.irc.entity.UnityLogoutNotice;
import com.evrirex.meta.base.live.framework.irc.entity.UnityPeerChatMessage;
import com.evrirex.meta.base.live.framework.irc.entity.UnityPsIdEntity;
import com.evrirex.meta.base.live.framework.irc.entity.UnityRoomData;
import com.evrirex.meta.base.live.framework.irc.entity.UnityRoomDataElement;
import com.evrirex.meta.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.meta.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.meta.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the listeners handed to the chat manager and keeps all per-session connection and
 * message-tracking state; one instance serves one live-room session.
 */
public class IrcController implements IircControllerProvider {
    String TAG = "IrcControllerLog";
    /**
     * Event name put on every log map, both as the event argument of log2SnoSys or log2Huatuo and
     * as the "eventid" field built by defaultlog.
     */
    private final String eventid = "IRCMessage";
    private IrcInitEntity mEntity;
    private Context mContext;
    /**
     * 聊天室(IRC)数据存储目录
     */
    private static final String IRC_DATA_PATH = "irc" + File.pathSeparator + "workspace";
    private File mWorkSpaceDir;
    private List<String> mRoomids;
    private boolean mAlluser;
    /**
     * Guards the room join in onLoginResponse, so later successful logins after a reconnect do not
     * join again; it stays true while the room list is empty.
     */
    private boolean mIsFirstLogin = true;

    private final IrcChatManager mChatManager;
    /**
     * Set by the first onDestroy call so that repeated calls, for example one from onKickoutNotice
     * and a later one from the host, tear down the manager only once.
     */
    private boolean hasDestroy;

    /**
     * Random per-instance id written as "traceId" into every defaultlog map, so log lines from one
     * controller lifetime can be grouped.
     */
    private UUID mSid = UUID.randomUUID();
    ILiveControllerProvider mLiveControllerProvider;
    private long startTime;
    private boolean onUserList = false;

    public IrcController(Context context, ILiveControllerProvider liveControllerProvider, IrcInitEntity entity) {
        mContext = context;
        mEntity = entity;
        mRoomids = entity.getRoomIds();
        mAlluser = entity.isAlluser();

        mLiveControllerProvider = liveControllerProvider;

        mIrcChatClientListener = new IrcChatClientListener();
        mIrcRoomChatListener = new IrcRoomChatListener();
        mIrcPeerChatListener = new IrcPeerChatListener();
        mChatManager = IrcChatManager.getInstance();

    }

    IrcChatClientListener mIrcChatClientListener;
    IrcRoomChatListener mIrcRoomChatListener;
    IrcPeerChatListener mIrcPeerChatListener;

    private long connectTime;
    private long disconnectTime;
    private boolean hasDisconnect;
    private boolean isConnected;
    /**
     * True while the next room-data update should be tagged as an initial topic snapshot; reset to
     * true on every loss status and cleared after the first data update that carries a map.
     */
    private boolean isInitTopic = true;
    private final String MSG_FROM_SYS = "sys";

    /***
     * 初始化方法
     */
    public void initController() {
        // Hands the three listeners and the init-status listener to the manager; they exist
        // already because the constructor and field initializers have run, so this must not be
        // called before construction completes.
        mChatManager.init(mContext, mEntity, mIrcChatClientListener, mIrcPeerChatListener, mIrcRoomChatListener, mInitStatusListener);
        // Registers the path for binary messages coming from the native side; it replaces any
        // callback set earlier on the shared bridge singleton.
        UnityApiBridge.getInstance().setNextUnityBridgeCallback(new NextUnityBridgeCallback() {
            @Override
            public void onReceiveRoomMessage(String roomMessageInfo, byte[] bytes, int length) {
                try {
                    // Room target ids, key and key message id are read from the JSON header, while
                    // the payload bytes pass through untouched; the length argument is not used
                    // because the whole array is forwarded.
                    RecBinaryRoomMessage recBinaryRoomMessage = GSONUtil.fromJson(roomMessageInfo, RecBinaryRoomMessage.class);
                    // Shares the peerPreMsgId slot with the text peer send path, so a binary room
                    // send also overwrites the last peer pre-id, but nothing is put into
                    // peerMsgMap for it.
                    IrcChatManager.getInstance().sendRoomBinaryMessage(recBinaryRoomMessage.room_ids, recBinaryRoomMessage.key, recBinaryRoomMessage.key_msg_id, bytes, peerPreMsgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onReceivePeerMessage(String peerMessageInfo, byte[] bytes, int length) {
                try {
                    RecBinaryPeerMessage recBinaryPeerMssage = GsonUtils.fromJson(peerMessageInfo, RecBinaryPeerMessage.class);
                    // Left null when the header has no user_infos, in which case the manager
                    // receives a null recipient array.
                    String[] userids = null;
                    if (recBinaryPeerMssage.user_infos != null) {
                        userids = new String[recBinaryPeerMssage.user_infos.size()];
                        int index = 0;
                        // Each user's nick_name becomes a recipient id in header order, for
                        // example two entries with nicknames "a" and "b" give {"a","b"}.
                        for (RecBinaryPeerMessage.UserInfosBean userinfo : recBinaryPeerMssage.user_infos) {
                            userids[index] = userinfo.nick_name;
                            index++;
                        }
                    }
                    IrcChatManager.getInstance().sendPeerBinaryMessage(userids, recBinaryPeerMssage.bin_msg_id, bytes, peerPreMsgId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Handles login, logout, kick-out and network-status callbacks; the network handler is the
     * only writer of the connection fields isConnected, mNetStatus and the counters.
     */
    class IrcChatClientListener extends ChatClientListener {
        /**
         * Raw status values from the SDK; values 4 and 5 are handled as plain literals in the
         * switch below.
         */
        private static final int netStatusIRCLost = 0;
        private static final int netStatusIRCConnect = 1;
        private static final int netStatusReachLost = 2;
        private static final int netStatusReachConnected = 3;

        @Override
        public void onLoginResponse(IRCDefs.LoginResp resp) {
            XesLog.dt(TAG, "onLoginResponse : info = " + resp.info + "  code = " + resp.code);
            //登录成功时后执行加入房间
            int code = resp.code;
            // Only the first successful login (code 0) joins rooms, and the join result code is
            // logged rather than checked.
            if (resp.code == 0 && mIsFirstLogin) {//登录成功时执行一次 加入房间
                // With no rooms configured the method returns here, which also skips the login log
                // below, and mIsFirstLogin stays true.
                if (mRoomids.isEmpty()) {
                    XesLog.dt(TAG, "roomids is empty");
                    return;
                }
                int joincode = mChatManager.joinRoom(mRoomids);
                mIsFirstLogin = false;
                XesLog.dt(TAG, "onLoginResponse joinroom code = " + joincode);
                Map<String, String> info = new HashMap<>();
                info.put("info", "开始执行加入IRC房间，onLoginResponse code: " + joincode);
                LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "ul_ircRoom", info);
            }
            // The login log is written for every response, success or failure, and carries the
            // current connect count.
            Map<String, String> info = defaultlog();
            info.put("type", "loginResponse");
            info.put("loginCode", resp.code + "");
            info.put("loginInfo", resp.info + "");
            info.put("connectCount", mConnectCount + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
        }

        @Override
        public void onLogoutNotice(IRCDefs.LogoutNotice notice) {
            XesLog.dt(TAG, "onLogoutNotice");
            // Reads nickname before the room check, so a notice without userInfo fails here for
            // all rooms.
            String nickName = notice.userInfo.nickname;
            //下突已退的消息
            boolean first = mRoomids != null && mRoomids.get(0).equals(notice.roomIds.get(0));
            if (first) {
                JSONObject message = new JSONObject();
                try {
                    message.putOpt("sendTime", -1);
                    message.putOpt("onQuit", nickName);
                    message.putOpt("roomId", notice.roomIds.get(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_quit", message.toString(), "irc");
            }
            //对原有数据处理
            UnityLogoutNotice unityLogoutNotice = new UnityLogoutNotice();
            unityLogoutNotice.code = notice.code;
            unityLogoutNotice.info = notice.info;
            unityLogoutNotice.roomIds = notice.roomIds;
            unityLogoutNotice.userInfo.nickName = notice.userInfo.nickname;
            unityLogoutNotice.userInfo.psId = notice.userInfo.psid;
            JSONObject logoutNoticetootherdata = new JSONObject();
            try {
                logoutNoticetootherdata.put("type", "onLogoutNotice");
                JSONObject logoutNotice = new JSONObject(GsonUtils.toJson(unityLogoutNotice));
                logoutNoticetootherdata.put("data", logoutNotice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even when building the JSON failed, in which case the string holds whatever
            // fields were put before the exception.
            IrcApiBridge.getInstance().onLogoutNotice(logoutNoticetootherdata.toString());
        }

        @Override
        public void onKickoutNotice(IRCDefs.KickoutNotice notice) {
            XesLog.dt(TAG, "onKickoutNotice : code = " + notice.code + " info = " + notice.info);
            Map<String, String> info = defaultlog();
            info.put("type", "onKickoutNotice");
            info.put("kickOutCode", notice.code + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
            // Only codes 301, 302 and 399 end the session: a toast is shown, the manager is
            // destroyed, and the provider leaves the room; other codes are just logged.
            if (notice.code == 301 || notice.code == 302 || notice.code == 399) {
                XesToastUtils.showToast("您的帐号已在其他设备登录，请重新进入直播间");
                onDestroy(mContext);
                mLiveControllerProvider.backLiveRoom();
            }
        }

        /**
         * Returns null if putting the type fails, and the caller then skips the bridge
         * notification.
         */
        private JSONObject createIrcStatusJsonObj() {
            JSONObject other = new JSONObject();
            try {
                other.put("type", "onNativeNetStatusChanged");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return other;
        }

        @Override
        public void onNetStatusChanged(IRCDefs.NetStatusResp resp) {
            XesLog.dt(TAG, "onNetStatusChanged : status = " + resp.netStatus);
            // The raw status number goes to the live room first, before the switch updates any
            // state, so listeners see every status including unknown ones.
            JSONObject message = new JSONObject();
            try {
                message.putOpt("sendTime", -1);
                message.putOpt("status", resp.netStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLiveControllerProvider.dispatchIrcMessage("local_net_status", message.toString(), "irc");
            Map<String, String> info = defaultlog();
            info.put("type", "net status");
            info.put("statusCode", resp.netStatus + "");
            // Statuses 0, 1, 2 and 5 all mark a loss: disconnected, topic snapshot re-armed,
            // disconnect recorded once, and count increased; they differ only in the mNetStatus
            // label. A value outside 0 to 5 changes nothing but is still logged and forwarded.
            switch (resp.netStatus) {
                case netStatusIRCLost:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "unknown";
                    mDisconnectCount++;
                    info.put("disconnectCount", mDisconnectCount + "");
                    break;
                case netStatusIRCConnect:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "unavailable";
                    mDisconnectCount++;
                    info.put("disconnectCount", mDisconnectCount + "");
                    break;
                case netStatusReachLost:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "serverfailed";
                    mDisconnectCount++;
                    info.put("disconnectCount", mDisconnectCount + "");
                    break;
                // Status 3 clears isConnected but neither counts as a loss nor starts the
                // disconnect timer.
                case netStatusReachConnected:
                    isConnected = false;
                    mNetStatus = "connecting";
                    break;
                // Status 4 is the connected state: it logs the count before incrementing it, logs
                // the outage length, starts a new connect period and cancels the pending warning.
                // For example, a first connect logs connectCount 0 and leaves mConnectCount at 1.
                case 4:
                    isConnected = true;
                    mNetStatus = "connected";
                    info.put("connectCount", mConnectCount + "");
                    mConnectCount++;
                    uploadDisconnectTime(false);
                    connectTime = System.currentTimeMillis();
                    hasDisconnect = false;
                    // Cancels the 60-second warning posted by recordDisconnect, so a reconnect
                    // within that window produces no warning log.
                    LiveMainHandler.removeCallbacks(warnRunable);
                    break;
                case 5:
                    isInitTopic = true;
                    isConnected = false;
                    recordDisconnect();
                    mNetStatus = "disconnected";
                    mDisconnectCount++;
                    info.put("disconnectCount", mDisconnectCount + "");
                    break;
            }
            // The provider's connection flag follows isConnected after every status, so only
            // status 4 reports true here.
            mLiveControllerProvider.setIrcConnectedStatus(isConnected);
            info.put("status", mNetStatus);
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
            EnterLiveRoomController.getInstance().addIrcConnectChangeLog(mLiveControllerProvider, resp.netStatus, mNetStatus);

            // The bridge gets a reduced binary status: 1 when connected (status 4), 0 for every
            // other value.
            JSONObject status = createIrcStatusJsonObj();
            if (status != null) {
                try {
                    status.put("status", isConnected ? 1 : 0);
                    IrcApiBridge.getInstance().onNetStatusChanged(status.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles peer-to-peer text and binary traffic and clears pending entries from peerMsgMap when
     * send responses arrive.
     */
    class IrcPeerChatListener extends PeerChatListener {
        /**
         * Flags making the first-message load-chain log fire once per listener instance,
         * separately for text and binary.
         */
        boolean isFirstPeerMessage = true;
        boolean isFirstBinaryPeerMessage = true;

        @Override
        public void onSendPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {
            XesLog.dt(TAG, "onSendPeerMessageResponse code = " + resp.code + " info = " + resp.info + " msgId" + resp.msgId);
            long preid = resp.preMsgId;
            long msgId = resp.msgId;
            // Matching is by preMsgId, the id that sendPeerMessage read from peerPreMsgId; a
            // response whose pre-id is not present is ignored.
            if (peerMsgMap.containsKey(preid)) {
                peerMsgMap.remove(preid);
            }
        }

        @Override
        public void onRecvPeerMessage(IRCDefs.PeerChatMessage message) {
            // Messages without content are dropped before both the bridge and the live room see
            // them.
            if (message.content == null) return;
            //原有数据处理
            UnityPeerChatMessage unityPeerChatMessage = new UnityPeerChatMessage();
            unityPeerChatMessage.msgId = message.msgId;
            unityPeerChatMessage.msgPriority = message.msgPriority;
            unityPeerChatMessage.timestamp = message.timestamp;
            unityPeerChatMessage.content = message.content;
            unityPeerChatMessage.fromUserInfo.nickName = message.fromUserId.nickname;
            unityPeerChatMessage.fromUserInfo.psId = message.fromUserId.psid;
            unityPeerChatMessage.toUserInfo.nickName = message.toUserId.nickname;
            unityPeerChatMessage.toUserInfo.psId = message.toUserId.psid;
            JSONObject onRecvPeerMessagetootherdata = new JSONObject();
            try {
                onRecvPeerMessagetootherdata.put("type", "onRecvPeerMessage");
                JSONObject onRecvPeerMessage = new JSONObject(GsonUtils.toJson(unityPeerChatMessage));
                onRecvPeerMessagetootherdata.put("data", onRecvPeerMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The bridge receives every peer message, including those from the server id that are
            // not dispatched below.
            IrcApiBridge.getInstance().onRecvPeerMessage(onRecvPeerMessagetootherdata.toString());
            try {
                // Messages whose sender equals the server IRC id are not dispatched to the live
                // room; all others need JSON content with a non-empty "type".
                if (!message.fromUserId.nickname.equals(mLiveControllerProvider.getDataStorage().getRoomData().getServerIrcId())) {
                    JSONObject jsonObject = new JSONObject(message.content);
                    String msgType = jsonObject.optString("type", "");
                    // The "type" field becomes the event name, and sendTime -1 plus local_sender
                    // are added; content that is not JSON is caught and only printed.
                    if (!XesStringUtils.isEmpty(msgType)) {
                        jsonObject.put("sendTime", -1);
                        jsonObject.put("local_sender", message.fromUserId.nickname);
                        mLiveControllerProvider.dispatchIrcMessage(msgType, jsonObject.toString(), "irc");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logged only for the first text peer message, whether or not it was dispatched.
            if (isFirstPeerMessage) {
                Map<String, String> info = new HashMap<>();
                info.put("info", "第一次发送PeerMessage，onRecvPeerMessage " + unityPeerChatMessage.msgId);
                LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "ul_receivedFirstPeerMsg", info);
                isFirstPeerMessage = false;
            }
        }

        @Override
        public void onRecvBinaryPeerMessage(IRCDefs.PeerChatMessage message) {
            // Calls the base handler first, then skips messages without content.
            super.onRecvBinaryPeerMessage(message);
            if (message.content == null) return;
            ProxyBinaryPeerMessageInfo proxyBinaryPeerMessageInfo = new ProxyBinaryPeerMessageInfo();
            proxyBinaryPeerMessageInfo.msg_id = message.msgId;
            proxyBinaryPeerMessageInfo.bin_msg_id = message.binMsgId;
            proxyBinaryPeerMessageInfo.timestamp = message.timestamp;
            proxyBinaryPeerMessageInfo.from.nick_name = message.fromUserId.nickname;
            proxyBinaryPeerMessageInfo.from.psid = message.fromUserId.psid;
            proxyBinaryPeerMessageInfo.to.nick_name = message.toUserId.nickname;
            proxyBinaryPeerMessageInfo.to.psid = message.toUserId.psid;
            // Binary peer messages go to the bridge with channel id 17: a JSON header carrying
            // ids, timestamp and both user identities, followed by the raw contentData bytes.
            IrcApiBridge.getInstance().sendMessage2Unity(17, GsonUtils.toJson(proxyBinaryPeerMessageInfo), message.contentData);
            if (isFirstBinaryPeerMessage) {
                Map<String, String> info = new HashMap<>();
                info.put("info", "第一次接收BianryPeerMessage， onRecvBinaryPeerMessage" + proxyBinaryPeerMessageInfo.msg_id);
                LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "ul_receivedFirstPeerMsg", info);
                isFirstBinaryPeerMessage = false;
            }
        }

        @Override
        public void onSendBinaryPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {
            super.onSendBinaryPeerMessageResponse(resp);
            Loger.d(TAG, GsonUtils.toJson(resp));
            // Same pre-id cleanup as text responses, and it also removes binary entries stored by
            // sendBinaryPeerMessage.
            long preid = resp.preMsgId;
            if (peerMsgMap.containsKey(preid)) {
                peerMsgMap.remove(preid);
            }
        }
    }

    /**
     * Handles room join and leave, user lists, counts, room data, and room text and binary
     * messages, turning each into live-room events with sendTime -1 and, where relevant, bridge
     * JSON.
     */
    class IrcRoomChatListener extends RoomChatListener {
        /**
         * Buffer that collects user-list pages across callbacks until a code-53 callback completes
         * the list.
         */
        private List<IRCDefs.PsIdEntity> userLists;

        IrcRoomChatListener() {

        }

        @Override
        public void onJoinRoomNotice(IRCDefs.JoinRoomNotice notice) {
            //加入房间通知对原有数据处理
            String nickname = notice.userInfo != null ? notice.userInfo.nickname : null;
            //下突加入房间消息
            boolean first = mRoomids != null && mRoomids.get(0).equals(notice.roomId);
            if (first) {
                JSONObject message = new JSONObject();
                try {
                    message.putOpt("sendTime", -1);
                    message.putOpt("onJoin", nickname);
                    message.putOpt("roomId", notice.roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_other_join", message.toString(), "irc");
                JSONObject otherdata = new JSONObject();
                try {
                    otherdata.put("info", notice.info);
                    if (notice.userInfo != null) {
                        IRCDefs.ProxyPsIdEntity userInfo = new IRCDefs.ProxyPsIdEntity();
                        userInfo.nick_name = notice.userInfo.nickname;
                        userInfo.psid = notice.userInfo.psid;
                        // The user is re-serialized as a ProxyPsIdEntity so the bridge sees
                        // nick_name and psid; a notice without userInfo simply leaves out
                        // user_info.
                        JSONObject userInfoJson = new JSONObject(GSONUtil.toJson(userInfo));
                        otherdata.put("user_info", userInfoJson);
                    }
                    otherdata.put("room_id", notice.roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IrcApiBridge.getInstance().onJoinRoomNotice(otherdata.toString());
            }
        }

        @Override
        public void onLeaveRoomNotice(IRCDefs.LeaveRoomNotice notice) {
            super.onLeaveRoomNotice(notice);
            // Unlike onJoinRoomNotice, userInfo is not null-checked here.
            String nickname = notice.userInfo.nickname;
            //下突已退的消息
            boolean first = mRoomids != null && mRoomids.get(0).equals(notice.roomId);
            if (first) {
                JSONObject message = new JSONObject();
                try {
                    message.putOpt("sendTime", -1);
                    message.putOpt("onQuit", nickname);
                    message.putOpt("roomId", notice.roomId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_quit", message.toString(), "irc");
                //对原有已退房间消息进行差异化处理下突消息
                UnityPsIdEntity unityPsIdEntity = new UnityPsIdEntity();
                unityPsIdEntity.nickName = notice.userInfo.nickname;
                unityPsIdEntity.psId = notice.userInfo.psid;
                UnityLeaveRoomNotice unityLeaveRoomNotice = new UnityLeaveRoomNotice(notice.info,
                        notice.roomId, unityPsIdEntity);
                JSONObject leaveorjoinother = new JSONObject();
                try {
                    leaveorjoinother.put("type", "onLeaveRoomNotice");
                    // The data field is put as a JSON string rather than a nested object, unlike
                    // the logout and room-data notices, so the bridge must parse it a second time.
                    leaveorjoinother.put("data", GsonUtils.toJson(unityLeaveRoomNotice));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                IrcApiBridge.getInstance().onLeaveRoomNotice(leaveorjoinother.toString());
                Map<String, String> info = new HashMap<>();
                info.put("info", "离开IRC房间");
                LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "ircRoom", info);
            }

        }

        @Override
        public void onRecvRoomUserList(IRCDefs.RoomUserList list) {
            XesLog.dt(TAG, "onRecvRoomUserList code = " + list.code + " size = " + (list.userList == null ? 0 : list.userList.size()));
            // Created lazily on the first list callback and reused afterwards.
            if (userLists == null) userLists = new ArrayList<>();
            // Both branches buffer code-52 pages and emit at code 53; the all-user branch also
            // emits a local_userCount built from the buffered size.
            if (mAlluser) {
                int requestPsidCode = 52;
                int responsePsidCode = 53;
                // Code 52 carries a partial page: it is appended and nothing is dispatched yet.
                if (requestPsidCode == list.code) {
                    if (list.userList != null && !list.userList.isEmpty()) {
                        userLists.addAll(list.userList);
                    }
                } else if (responsePsidCode == list.code) {
                    JSONArray users = new JSONArray();
                    onUserList = true;
                    if (list.userList != null && !list.userList.isEmpty()) {
                        userLists.addAll(list.userList);
                    }
                    for (int i = 0; i < userLists.size(); i++) {
                        users.put(userLists.get(i).nickname);
                        // Any nickname with the "t_" prefix is stored as the teacher id, so with
                        // several matches the last one in list order wins; sendNoticeToMain later
                        // reads this id.
                        if (userLists.get(i).nickname.startsWith("t_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setTeacherIrcId(userLists.get(i).nickname);
                        }
                    }
                    JSONObject message = new JSONObject();
                    try {
                        message.putOpt("sendTime", -1);
                        message.putOpt("users", users);
                        message.putOpt("roomId", list.roomId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userList", message.toString(), "irc");
                    JSONObject userCountMessage = new JSONObject();
                    try {
                        userCountMessage.putOpt("sendTime", -1);
                        JSONObject object = new JSONObject();
                        object.putOpt("count", userLists.size());
                        object.putOpt("roomId", list.roomId);
                        userCountMessage.putOpt("local_userCount", object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userCount", userCountMessage.toString(), "irc");
                    // The buffer is cleared only after a code-53 emit, so code-52 pages carry over
                    // to the next 53.
                    userLists.clear();
                }
            } else {
                int requestPsidCode = 52;
                int responsePsidCode = 53;
                if (requestPsidCode == list.code) {
                    if (list.userList != null && !list.userList.isEmpty()) {
                        userLists.addAll(list.userList);
                    }
                } else if (responsePsidCode == list.code) {
                    JSONArray users = new JSONArray();
                    onUserList = true;
                    if (list.userList != null && !list.userList.isEmpty()) {
                        userLists.addAll(list.userList);
                    }
                    for (int i = 0; i < userLists.size(); i++) {
                        users.put(userLists.get(i).nickname);
                        if (userLists.get(i).nickname.startsWith("t_")) {
                            mLiveControllerProvider.getDataStorage().getRoomData().setTeacherIrcId(userLists.get(i).nickname);
                        }
                    }
                    JSONObject message = new JSONObject();
                    try {
                        message.putOpt("sendTime", -1);
                        message.putOpt("users", users);
                        message.putOpt("roomId", list.roomId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLiveControllerProvider.dispatchIrcMessage("local_userList", message.toString(), "irc");
                }
                userLists.clear();
            }
        }

        @Override
        public void onRecvRoomMetaData(IRCDefs.RoomMetaData data) {
            // Only code 51 with a "number" entry becomes a count event; the string value is parsed
            // as an int.
            if (51 == data.code && data.content.containsKey("number")) {
                try {
                    JSONObject message = new JSONObject();
                    int count = Integer.parseInt(data.content.get("number"));
                    message.putOpt("sendTime", -1);
                    message.putOpt("count", count);
                    message.putOpt("roomId", data.roomId);
                    mLiveControllerProvider.dispatchIrcMessage("local_userCount", message.toString(), "irc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSendRoomMessageResp(IRCDefs.SendRoomMessageResp resp) {
            XesLog.dt(TAG, "onSendRoomMessageResp code = " + resp.code);
            // Looks up the text stored by sendMessage under this pre-id so it can go into the log,
            // then drops the entry; an unknown pre-id logs an empty msg.
            long preid = resp.preMsgId;
            long msgId = resp.msgId;
            String msg = "";
            if (roomMsgMap.containsKey(preid)) {
                msg = roomMsgMap.get(preid);
                roomMsgMap.remove(preid);
            }

            Map<String, String> log = defaultlog();
            log.put("type", "sendRoomMsgResp");
            log.put("code", resp.code + "");
            log.put("info", resp.info);
            log.put("toRoomId", resp.toRoomId + "");
            log.put("preMsgId", preid + "");
            log.put("msgId", msgId + "");
            log.put("msg", msg + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, log);
        }

        @Override
        public void onSendRoomBinaryMessageResp(IRCDefs.SendRoomBinaryMessageResp resp) {
            super.onSendRoomBinaryMessageResp(resp);
            Loger.d(TAG, "onSendRoomBinaryMessageResp" + GsonUtils.toJson(resp));
        }

        @Override
        public void onGetRoomUserListResponse(IRCDefs.GetRoomUserListResp resp) {
        }

        @Override
        public void onRecvRoomMessage(IRCDefs.RoomChatMessage message) {
            //IRC 房间消息直接分发
            try {
                // The type is read before the priority check, so content that is not JSON throws,
                // is caught, and skips both the dispatch and the load-chain log.
                String type = new JSONObject(message.content).optString("type");
                // Only priorities 99 and 2 are dispatched, both with an empty tag instead of
                // "irc"; other priorities are still counted in the load-chain log below.
                if (message.msgPriority == 99) {
                    XesLog.dt(TAG, "msgId : " + message.msgId + " content : " + message.content);
                    JSONObject msgContent = new JSONObject(message.content);
                    msgContent.putOpt("sendTime", -1);
                    msgContent.put("local_sender", message.fromUserId.nickname);
                    mLiveControllerProvider.dispatchIrcMessage(type, msgContent.toString(), "");
                } else if (message.msgPriority == 2) {
                    XesLog.dt(TAG, "msgId : " + message.msgId + " content : " + message.content);
                    JSONObject msgContent = new JSONObject(message.content);
                    msgContent.putOpt("sendTime", -1);
                    msgContent.putOpt("local_sender", message.fromUserId.nickname);
                    mLiveControllerProvider.dispatchIrcMessage(type, msgContent.toString(), "");
                }
                // Logs the first MAX_RECORD (5) parsed room messages, despite the "first" wording,
                // and then stops.
                if (recordMostRoomMsg < MAX_RECORD) {
                    Map<String, String> info = new HashMap<>();
                    info.put("info", "第一次接收RoomMessage,onRecvRoomMessage");
                    info.put("msgId", message.msgId + "");
                    info.put("content", message.content);
                    LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "receivedFirstRoomMsg", info);
                    recordMostRoomMsg++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Limit shared by the text and binary room-message load-chain logs, each of which has its
         * own counter.
         */
        private final int MAX_RECORD = 5;
        private int recordMostRoomMsg = 0;

        private int recordMostBinaryRoomMsg = 0;

        /**
         * Binary room messages go to the bridge with channel id 16: a JSON header plus the raw
         * content bytes, and the sender is left out when from is null.
         */
        @Override
        public void onRecvRoomBinaryMessage(IRCDefs.RoomChatBinaryMessage message) {
            if (message == null) return;
            ProxyBinaryMessageInfo proxyBinaryMessageInfo = new ProxyBinaryMessageInfo();
            proxyBinaryMessageInfo.key = message.key;
            proxyBinaryMessageInfo.key_msg_id = message.keyMsgId;
            proxyBinaryMessageInfo.msg_id = message.msgId;
            proxyBinaryMessageInfo.timestamp = message.timestamp;
            proxyBinaryMessageInfo.room_id = message.roomId;
            if (message.from != null) {
                proxyBinaryMessageInfo.from = new IRCDefs.ProxyPsIdEntity(message.from.nickname, message.from.psid);
            }
            IrcApiBridge.getInstance().sendMessage2Unity(16, GsonUtils.toJson(proxyBinaryMessageInfo), message.content);
            if (recordMostBinaryRoomMsg < MAX_RECORD) {
                Map<String, String> info = new HashMap<>();
                info.put("info", "第一次接收BinaryRoomMessage,onRecvRoomBinaryMessage ");
                info.put("key", proxyBinaryMessageInfo.key);
                info.put("key_msg_id", proxyBinaryMessageInfo.key_msg_id + "");
                info.put("msg_id", proxyBinaryMessageInfo.msg_id + "");
                info.put("room_id", proxyBinaryMessageInfo.room_id);
                LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "receivedFirstRoomMsg", info);
                recordMostBinaryRoomMsg++;
            }
        }

        @Override
        public void onRecvRoomDataUpdateNotice(IRCDefs.RoomData data) {
            XesLog.dt(TAG, "onRecvRoomDataUpdateNotice sender" + data.handler.nickname);
            HashMap<String, IRCDefs.RoomDataElement> dataElementMap = data.data;
            //原有数据进行差异化处理
            HashMap<String, UnityRoomDataElement> unityElements = new HashMap<>();
            // Builds the bridge form of the update, turning the boolean save flag into 1L or 0L;
            // null elements are skipped.
            if (dataElementMap != null) {
                for (String key : dataElementMap.keySet()) {
                    IRCDefs.RoomDataElement roomDataElement = dataElementMap.get(key);
                    if (roomDataElement != null) {
                        unityElements.put(key, new UnityRoomDataElement(roomDataElement.value, roomDataElement.save ? 1L : 0L));
                    }
                }
            }
            // handler is dereferenced without a check, both here and in the log line above.
            UnityPsIdEntity unityPsIdEntity = new UnityPsIdEntity(data.handler.nickname, data.handler.psid);
            UnityRoomData unityRoomData = new UnityRoomData(data.msgId, data.roomId, unityPsIdEntity, unityElements);
            JSONObject otherdata = new JSONObject();
            try {
                otherdata.put("type", "onRoomDataUpdateNotice");
                JSONObject unityData = new JSONObject(GsonUtils.toJson(unityRoomData));
                otherdata.put("data", unityData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IrcApiBridge.getInstance().onRecvRoomDataUpdateNotice(otherdata.toString());
            // Each key becomes its own live-room event named after the key, and all keys are also
            // gathered into one log entry.
            if (dataElementMap != null) {
                JSONObject dataJson = new JSONObject();
                for (String key : dataElementMap.keySet()) {
                    if (dataElementMap.get(key) == null) continue;
                    JSONObject msgContent = null;
                    try {
                        // When the value is JSON, local_sender and the current init_topic flag are
                        // added; otherwise the raw value string is dispatched unchanged.
                        msgContent = new JSONObject(dataElementMap.get(key).value);
                        msgContent.put("local_sender", data.handler.nickname);
                        msgContent.put("init_topic", isInitTopic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = dataElementMap.get(key).value;
                    if (msgContent != null)
                        msg = msgContent.toString();
                    XesLog.dt(TAG, "onRecvRoomDataUpdateNotice  key=" + key + "  value = " + dataElementMap.get(key).value);
                    mLiveControllerProvider.dispatchIrcMessage(key, msg, "irc");
                    try {
                        JSONObject jsonObject = new JSONObject(dataElementMap.get(key).value);
                        jsonObject.put("save", dataElementMap.get(key).save);
                        dataJson.put(key, jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // After the first update with data following a connect or loss, later updates
                // carry init_topic false until the next loss status sets it true again.
                isInitTopic = false;
                Map<String, String> log = defaultlog();
                log.put("type", "roomDataUpdataeNotice");
                log.put("RoomId", data.roomId + "");
                log.put("msgId", String.valueOf(data.msgId));
                log.put("sender", data.handler.nickname);
                log.put("msg", dataJson.toString());
                // Room-data updates go to log2Huatuo, while the other events in this controller go
                // to log2SnoSys.
                mLiveControllerProvider.getDLLogger().log2Huatuo(eventid, log);
            }
        }

        @Override
        public void onGetRoomDataResponse(IRCDefs.GetRoomDataResp resp) {
            XesLog.dt(TAG, "onGetRoomDataResponse sender code = " + resp.code + " info = " + resp.info);
            // Unlike the update notice, a response delivers all keys to the provider in one map
            // call, and elements are not null-checked.
            HashMap<String, IRCDefs.RoomDataElement> dataElementMap = resp.datas;
            HashMap<String, String> msg = new HashMap<>();
            if (dataElementMap != null) {
                JSONObject datas = new JSONObject();
                for (String key : dataElementMap.keySet()) {
                    msg.put(key, dataElementMap.get(key).value);
                    try {
                        JSONObject jsonObject = new JSONObject(dataElementMap.get(key).value);
                        jsonObject.put("save", dataElementMap.get(key).save);
                        datas.put(key, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Dispatched only when the response has a data map; a response without one
                // produces neither dispatch nor log.
                mLiveControllerProvider.dispatchIrcMessage(msg);
                Map<String, String> log = defaultlog();
                log.put("type", "roomDataResp");
                log.put("roomId", resp.roomId + "");
                log.put("info", resp.info + "");
                log.put("code", resp.code + "");
                log.put("request", resp.requestId + "");
                log.put("msg", msg.toString());
                mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, log);
            }
        }

        @Override
        public void onGetRoomHistoryBinaryMessagesResponse(IRCDefs.RoomHistoryBinaryMessages messages) {

        }

        @Override
        public void onGetLiveStatisticsResponse(IRCDefs.GetLiveStatisticsResp resp) {
            XesLog.dt(TAG, "onGetLiveStatisticsResponse key = " + resp.key + " data tostring = " + resp.datas.toString());
        }

        @Override
        public void onRecvRoomUserCountUpdateNotice(IRCDefs.RoomUserCountUpdateNotice notice) {
            XesLog.dt(TAG, "onRecvRoomUserCountUpdateNotice size = " + notice.userCount.size());
            HashMap<String, Integer> userCount = notice.userCount;
            // Emits one local_userCount event per room id in the notice.
            for (String key : userCount.keySet()) {
                JSONObject message = new JSONObject();
                try {
                    message.putOpt("sendTime", -1);
                    message.putOpt("count", userCount.get(key));
                    message.putOpt("roomId", key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mLiveControllerProvider.dispatchIrcMessage("local_userCount", message.toString(), "irc");
            }
        }

        @Override
        public void onJoinRoomResponse(IRCDefs.JoinRoomResp resp) {
            // Marks the provider connected whatever resp.code says, even though only
            // onNetStatusChanged updates isConnected.
            mLiveControllerProvider.setIrcConnectedStatus(true);
            //原有数据进行处理
            JSONObject response = new JSONObject();
            try {
                response.put("code", resp.code);
                response.put("info", resp.info);
                if (resp.userInfo != null) {
                    IRCDefs.ProxyPsIdEntity userInfo = new IRCDefs.ProxyPsIdEntity();
                    userInfo.nick_name = resp.userInfo.nickname;
                    userInfo.psid = resp.userInfo.psid;
                    JSONObject userInfoJson = new JSONObject(GSONUtil.toJson(userInfo));
                    response.put("user_info", userInfoJson);
                }
                response.put("room_id", resp.roomId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            IrcApiBridge.getInstance().onJoinRoomResponse(response.toString());
            JSONObject message = new JSONObject();
            try {
                message.put("sendTime", -1);
                message.put("roomId", resp.roomId);
                // onJoin is the joining user's own nickname, or null when the response has no
                // userInfo.
                message.put("onJoin", resp.userInfo != null ? resp.userInfo.nickname : null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLiveControllerProvider.dispatchIrcMessage("local_self_joinRoom", message.toString(), "irc");
            Map<String, String> log = defaultlog();
            log.put("type", "joinRoom");
            log.put("joinRoomCode", resp.code + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, log);
            Map<String, String> info = new HashMap<>();
            info.putAll(log);
            info.put("info", "加入IRC房间完成");
            LiveRoomLog.recordUnityLoadChain(mLiveControllerProvider.getDLLogger(), "ircRoom", info);
        }
    }

    @Override
    public void requestHistoryBinaryMessage(String roomId, long timestamp, boolean reverse, int size) {
        mChatManager.requestHistoryBinaryMessage(roomId, timestamp, reverse, size);
    }

    @Override
    public void requestHistoryBinaryMessage(String roomId, long timestamp, boolean reverse) {
        mChatManager.requestHistoryBinaryMessage(roomId, timestamp, reverse);
    }

    /**
     * Returns the manager's request code; the data comes back later through onGetRoomDataResponse.
     */
    public int requestAllRoomData(String roomId) {
        return mChatManager.requestAllRoomData(roomId);
    }

    public int requestRoomData(String roomId, List<String> keys) {
        return mChatManager.requestRoomData(roomId, keys);
    }

    @Override
    public boolean sendMessage(String message) {
        return sendMessage(null, message);
    }

    //发送房间消息
    private long[] roomPreMsgId = new long[]{0L};
    /**
     * Single-element out-parameters: the manager's send call leaves a pre-message id in slot 0,
     * which is read right after the call as the map key. The peer slot is also passed by the
     * bridge binary callbacks in initController.
     */
    private long[] peerPreMsgId = new long[]{0L};
    /**
     * Pending room texts keyed by pre-id; entries leave only when onSendRoomMessageResp reports
     * that id.
     */
    private HashMap<Long, String> roomMsgMap = new HashMap<>();

    @Override
    public boolean sendMessage(String roomId, String message) {
        List<String> rooms = new ArrayList<>();
        // An empty roomId with configured rooms targets all of them; otherwise a one-element list
        // is used. For example, with rooms ["r1","r2"], sendMessage("", m) goes to both and
        // sendMessage("r3", m) goes to r3 only.
        if (mRoomids.size() > 0 && XesStringUtils.isEmpty(roomId)) {
            rooms = mRoomids;
        } else {
            rooms.add(roomId);
        }
        boolean isSuccess = mChatManager.sendMessage(rooms, message, roomPreMsgId);
        // Stored whether or not the send succeeded, under whatever value slot 0 now holds.
        roomMsgMap.put(roomPreMsgId[0], message);
        return isSuccess;
    }

    @Override
    public void addBinaryMessageCallback(BinaryMessageCallback callback) {

    }

    @Override
    public void removeBinaryMessageCallback(BinaryMessageCallback callback) {

    }

    @Override
    public boolean sendPeerMessage(String[] userIds, String message, @IrcPriority int prio) {
        List<IRCDefs.PsIdEntity> psIds = new ArrayList<>();
        for (String userId : userIds) {
            psIds.add(new IRCDefs.PsIdEntity(userId, ""));
        }

        // The recipient ids go straight to the manager, so the psIds list built above does not
        // affect the send.
        boolean isSuccess = mChatManager.sendPeerMessage(userIds, message, prio, peerPreMsgId);
        // Text entries and the byte arrays from sendBinaryPeerMessage share peerMsgMap, which is
        // why it holds Object values.
        peerMsgMap.put(peerPreMsgId[0], message);
        return isSuccess;
    }

    @Override
    public boolean sendBinaryPeerMessage(String[] userIds, long binMsgId, byte[] content) {
        List<IRCDefs.PsIdEntity> psIds = new ArrayList<>();
        for (String userId : userIds) {
            psIds.add(new IRCDefs.PsIdEntity(userId, ""));
        }
        boolean isSuccess = mChatManager.sendPeerBinaryMessage(userIds, binMsgId, content, peerPreMsgId);
        peerMsgMap.put(peerPreMsgId[0], content);
        return isSuccess;
    }

    @Override
    public boolean sendPeerMessage(String userId, String message, @IrcPriority int prio) {
        // Wraps the single id in an array; a null id is passed on as a one-element array holding
        // null.
        return sendPeerMessage(new String[]{userId}, message, prio);
    }

    /**
     * Pending peer sends keyed by pre-id and cleared by either peer send response.
     */
    private HashMap<Long, Object> peerMsgMap = new HashMap<>();

    /**
     * 给主讲老师发送私聊消息
     *
     * @param msg 消息内容
     * @return 是否成功
     */
    @Override
    public boolean sendNoticeToMain(String msg) {
        // Uses priority 1 and the teacher id taken from the user list; if no "t_" user has been
        // seen yet, the stored value is whatever the room data held before.
        return sendPeerMessage(mLiveControllerProvider.getDataStorage().getRoomData().getTeacherIrcId(), msg, 1);
    }

    @Override
    public boolean sendNoticeToServer(String msg) {
        return sendPeerMessage(mLiveControllerProvider.getDataStorage().getRoomData().getServerIrcId(), msg, 1);
    }

    @Override
    public void testDispatchIrcMessage(String event, String message, String tag) {
        mLiveControllerProvider.dispatchIrcMessage(event, message, tag);
    }


    /**
     * Collects the result codes of the three init steps and writes one combined log once all three
     * have reported.
     */
    IrcInitStatusListener mInitStatusListener = new IrcInitStatusListener() {
        // -1 means the step has not reported yet; once all three are set, every later report
        // writes the combined log again.
        private int loginCode = -1;
        private int infoCode = -1;
        private int initcode = -1;

        @Override
        public void processResult(String step, int code) {
            if (step.equals("initSdk")) {
                initcode = code;
            } else if (step.equals("initInfo")) {
                infoCode = code;
            } else if (step.equals("login")) {
                loginCode = code;
            }
            if (loginCode != -1 && infoCode != -1 && initcode != -1) {
                Map<String, String> info = defaultlog();
                info.put("type", "ircInit");
                info.put("initCode", "" + initcode);
                info.put("initSDKState", initcode == 0 ? "success" : "fail");
                info.put("loginCode", "" + loginCode);
                info.put("initLoginState", loginCode == 0 ? "success" : "fail");
                info.put("infoCode", "" + infoCode);
                info.put("classId", mEntity.getClassId());
                info.put("businessId", mEntity.getBusinessId());
                // roomUserMode is "0" in all-user mode and "1" otherwise.
                info.put("roomUserMode", mAlluser ? "0" : "1");
                mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
            }
        }
    };

    /**
     * Synchronized with the hasDestroy check, so concurrent calls cannot both reach the manager
     * teardown.
     */
    public synchronized void onDestroy(Context activity) {
        if (hasDestroy) {
            return;
        }
        hasDestroy = true;
        // Cancels the pending warning first, then forces a duration log, so a session that ends
        // during an outage still records its length.
        LiveMainHandler.removeCallbacks(warnRunable);
        uploadDisconnectTime(true);
        mChatManager.destroy(activity, new IrcInitStatusListener() {
            @Override
            public void processResult(String step, int code) {
                Map<String, String> info = defaultlog();
                info.put("type", "ircDestroy");
                info.put("code", code + "");
                info.put("startTime", startTime + "");
                mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
                XesLog.dt(TAG, "onDestroy");
            }
        });
    }

    /**
     * Connect and disconnect counters covering the controller's whole life; they are never reset.
     */
    private int mConnectCount = 0;
    private int mDisconnectCount = 0;
    /**
     * Delay in milliseconds before the disconnect warning fires: 60 * 1000 = 60000, i.e. 60
     * seconds.
     */
    private final int warnDelayTime = 60 * 1000;
    private String mNetStatus = "";

    /**
     * Records only the first loss of an outage: later loss statuses before status 4 keep the
     * original disconnectTime and post no second warning.
     */
    private void recordDisconnect() {
        if (!hasDisconnect) {
            hasDisconnect = true;
            disconnectTime = System.currentTimeMillis();
            LiveMainHandler.postDelayed(warnRunable, warnDelayTime);
        }
    }

    /**
     * Runs on the main handler 60 seconds after an outage starts, unless status 4 or onDestroy
     * removes it first.
     */
    Runnable warnRunable = new Runnable() {
        @Override
        public void run() {
            UmsAgentManager.warningLog("livenew_irc_connect_fail", "irc网络已断开 netStatus = " + mNetStatus);
        }
    };

    /**
     * Logs outage length and total time; it runs on reconnect (isForce false) and on destroy
     * (isForce true).
     */
    private void uploadDisconnectTime(boolean isForce) {
        // During an outage, the total runs from the last connect, or equals the outage if none
        // happened. For example, connect at t=500 and loss at t=1000, then reconnect at t=4000:
        // disconnectDuration 3000, totalDuration 3500.
        if (hasDisconnect) {
            Map<String, String> info = defaultlog();
            info.put("type", "disconnectTime");
            long disconnectDuration = System.currentTimeMillis() - disconnectTime;
            long totalDuration = connectTime == 0 ? disconnectDuration : (System.currentTimeMillis() - connectTime);
            info.put("disconnectDuration", disconnectDuration + "");
            info.put("totalDuration", totalDuration + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
        } else if (isForce) {
            Map<String, String> info = defaultlog();
            info.put("type", "disconnectTime");
            long disconnectDuration = 0;
            long totalDuration;
            // If a connect happened, the total is the time since the last connect; otherwise it is
            // the time since the last recorded disconnect, or 0 if there was none.
            if (connectTime != 0) {
                totalDuration = System.currentTimeMillis() - connectTime;
            } else {
                if (disconnectTime != 0) {
                    disconnectDuration = System.currentTimeMillis() - disconnectTime;
                }
                totalDuration = disconnectDuration;
            }
            info.put("disconnectDuration", disconnectDuration + "");
            info.put("totalDuration", totalDuration + "");
            mLiveControllerProvider.getDLLogger().log2SnoSys(eventid, info);
        }
    }

    /**
     * Common fields for every log map; callers add type-specific keys afterwards, and those can
     * overwrite these.
     */
    private Map<String, String> defaultlog() {
        Map<String, String> info = new HashMap<>();
        info.put("eventid", eventid);
        info.put("traceId", mSid.toString());
        info.put("nickname", mEntity.getNickname());
        info.put("timeStamp", mLiveControllerProvider.getDataStorage().getRoomData().getServeNowTime() + "");
        info.put("userId", mLiveControllerProvider.getDataStorage().getUserInfo().getId());
        info.put("liveId", mLiveControllerProvider.getDataStorage().getPlanInfo().getId());
        info.put("devicename", DeviceInfo.getDeviceName());
        // One room gives key "roomId"; several give "roomId", "roomId1", "roomId2" and so on. For
        // example, ["a","b","c"] maps to roomId=a, roomId1=b, roomId2=c.
        for (int i = 0; i < mRoomids.size(); i++) {
            if (mRoomids.size() == 1) {
                info.put("roomId", mRoomids.get(i));
            } else {
                info.put("roomId" + (i == 0 ? "" : i), mRoomids.get(i));
            }
        }
        info.put("platform", "android");
        // Reads the IP address stored in IpAddressUtil at the moment each log map is built.
        info.put("clientIp", IpAddressUtil.USER_IP);
        return info;
    }
}
