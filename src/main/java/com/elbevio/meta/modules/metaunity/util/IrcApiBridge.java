package com.elbevio.meta.modules.metaunity.util;

import com.evrirex.next.bridge.NextUnityBridge;

/**
 * 把 irc 事件（JSON）推给 unity：文本经 UnityApiBridge.ircNativeCallUnity，二进制经原生桥
 */
public class IrcApiBridge {
    private static final IrcApiBridge INSTANCE = new IrcApiBridge();

    public static IrcApiBridge getInstance() {
        return INSTANCE;
    }

    public void onLogoutNotice(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onNetStatusChanged(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onRecvPeerMessage(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onJoinRoomNotice(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onLeaveRoomNotice(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onRecvRoomDataUpdateNotice(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    public void onJoinRoomResponse(String json) {
        UnityApiBridge.getInstance().ircNativeCallUnity(json);
    }

    /**
     * @param type 16 房间二进制消息，17 私聊二进制消息
     */
    public void sendMessage2Unity(int type, String info, byte[] data) {
        NextUnityBridge.getInstance().ircNativeCallUnityWithBinary(type, info, data);
    }
}
