package com.evrirex.common.irc.chat;

/**
 * 聊天初始化各步骤（initSdk、initInfo、login、destroy）的结果，code 0 为成功
 */
public interface IrcInitStatusListener {
    void processResult(String step, int code);
}
