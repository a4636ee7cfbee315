package com.elbevio.meta.modules.metaunity.util;

/**
 * unity 要经 irc 发出的二进制消息（由 IrcController 设置，转给聊天服务）
 */
public interface NextUnityBridgeCallback {
    void onReceiveRoomMessage(String roomMessageInfo, byte[] bytes, int length);

    void onReceivePeerMessage(String peerMessageInfo, byte[] bytes, int length);
}
