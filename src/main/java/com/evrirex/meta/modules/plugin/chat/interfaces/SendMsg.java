package com.evrirex.meta.modules.plugin.chat.interfaces;

import java.util.Map;

/**
 * Callback for sending a chat message of the given action type.
 */
public interface SendMsg {

    /**
     * 发送消息
     * @param action      消息类型
     * @param data        消息内容
     */
     void sendMessage(String action, String data, Map<String, String> sendMessage);

}
