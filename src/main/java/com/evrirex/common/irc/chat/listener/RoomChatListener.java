package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 房间消息、成员与房间数据的回调（聊天线程上调用）
 */
public class RoomChatListener {
    public void onJoinRoomResponse(IRCDefs.JoinRoomResp resp) {
    }

    public void onJoinRoomNotice(IRCDefs.JoinRoomNotice notice) {
    }

    public void onLeaveRoomNotice(IRCDefs.LeaveRoomNotice notice) {
    }

    public void onRecvRoomUserList(IRCDefs.RoomUserList list) {
    }

    public void onRecvRoomMetaData(IRCDefs.RoomMetaData data) {
    }

    public void onRecvRoomUserCountUpdateNotice(IRCDefs.RoomUserCountUpdateNotice notice) {
    }

    public void onGetRoomUserListResponse(IRCDefs.GetRoomUserListResp resp) {
    }

    public void onSendRoomMessageResp(IRCDefs.SendRoomMessageResp resp) {
    }

    public void onSendRoomBinaryMessageResp(IRCDefs.SendRoomBinaryMessageResp resp) {
    }

    public void onRecvRoomMessage(IRCDefs.RoomChatMessage message) {
    }

    public void onRecvRoomBinaryMessage(IRCDefs.RoomChatBinaryMessage message) {
    }

    public void onRecvRoomDataUpdateNotice(IRCDefs.RoomData data) {
    }

    public void onGetRoomDataResponse(IRCDefs.GetRoomDataResp resp) {
    }

    public void onGetRoomHistoryBinaryMessagesResponse(IRCDefs.RoomHistoryBinaryMessages messages) {
    }

    public void onGetLiveStatisticsResponse(IRCDefs.GetLiveStatisticsResp resp) {
    }
}
