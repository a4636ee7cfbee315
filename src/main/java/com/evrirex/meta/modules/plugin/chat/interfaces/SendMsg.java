package com.evrirex.meta.modules.plugin.chat.interfaces;

import java.util.Map;

/**
 * Callback for sending a chat message.
 */
public interface SendMsg {

    /**
     * 发送消息
     * @param message     消息内容
     * @param nickName    昵称
     */
     void sendMessage(String message, String nickName, Map<String, String> extraMsg);

}
