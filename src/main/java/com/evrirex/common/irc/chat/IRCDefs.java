package com.evrirex.common.irc.chat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天（irc）服务的应答、通知与消息类型；字段名即聊天服务发来的 JSON 字段名
 */
public class IRCDefs {

    public static class PsIdEntity {
        public String nickname;
        public String psid;

        public PsIdEntity(String nickname, String psid) {
            this.nickname = nickname;
            this.psid = psid;
        }
    }

    /** 发给 unity 的用户标识 */
    public static class ProxyPsIdEntity {
        public String nick_name;
        public String psid;

        public ProxyPsIdEntity() {
        }

        public ProxyPsIdEntity(String nick_name, String psid) {
            this.nick_name = nick_name;
            this.psid = psid;
        }
    }

    public static class LoginResp {
        public int code;
        public String info;
    }

    public static class KickoutNotice {
        public int code;
        public String info;
    }

    public static class NetStatusResp {
        public int netStatus;
    }

    public static class LogoutNotice {
        public PsIdEntity userInfo;
        public List<String> roomIds;
        public int code;
        public String info;
    }

    public static class JoinRoomResp {
        public int code;
        public String info;
        public PsIdEntity userInfo;
        public String roomId;
    }

    public static class JoinRoomNotice {
        public PsIdEntity userInfo;
        public String roomId;
        public String info;
    }

    public static class LeaveRoomNotice {
        public PsIdEntity userInfo;
        public String roomId;
        public String info;
    }

    public static class RoomUserList {
        public int code;
        public List<PsIdEntity> userList;
        public String roomId;
    }

    public static class RoomMetaData {
        public int code;
        public Map<String, String> content;
        public String roomId;
    }

    public static class RoomUserCountUpdateNotice {
        public HashMap<String, Integer> userCount;
    }

    public static class GetRoomUserListResp {
        public int code;
        public String info;
        public String roomId;
    }

    public static class SendRoomMessageResp {
        public long preMsgId;
        public long msgId;
        public int code;
        public String info;
        public String toRoomId;
    }

    public static class SendRoomBinaryMessageResp {
        public long preMsgId;
        public long msgId;
        public int code;
        public String info;
        public String toRoomId;
    }

    public static class SendPeerMessageResp {
        public int code;
        public String info;
        public long msgId;
        public long preMsgId;
    }

    public static class RoomChatMessage {
        public String content;
        public int msgPriority;
        public long msgId;
        public PsIdEntity fromUserId;
        public String roomId;
    }

    public static class PeerChatMessage {
        public String content;
        public long msgId;
        public int msgPriority;
        public long timestamp;
        public PsIdEntity fromUserId;
        public PsIdEntity toUserId;
        public long binMsgId;
        public byte[] contentData;
    }

    public static class RoomChatBinaryMessage {
        public String key;
        public long keyMsgId;
        public long msgId;
        public long timestamp;
        public String roomId;
        public PsIdEntity from;
        public byte[] content;
    }

    public static class RoomDataElement {
        public String value;
        public boolean save;
    }

    public static class RoomData {
        public PsIdEntity handler;
        public HashMap<String, RoomDataElement> data;
        public long msgId;
        public String roomId;
    }

    public static class GetRoomDataResp {
        public int code;
        public String info;
        public HashMap<String, RoomDataElement> datas;
        public String roomId;
        public long requestId;
    }

    public static class RoomHistoryBinaryMessages {
        public String roomId;
        public List<RoomChatBinaryMessage> messages;
    }

    public static class GetLiveStatisticsResp {
        public String key;
        public Map<String, String> datas;
    }
}
