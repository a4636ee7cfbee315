package com.evrirex.common.irc.chat.listener;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 私聊消息的回调（聊天线程上调用）
 */
public class PeerChatListener {
    public void onSendPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {
    }

    public void onRecvPeerMessage(IRCDefs.PeerChatMessage message) {
    }

    public void onRecvBinaryPeerMessage(IRCDefs.PeerChatMessage message) {
    }

    public void onSendBinaryPeerMessageResponse(IRCDefs.SendPeerMessageResp resp) {
    }
}
