package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 发给 unity 的私聊消息
 */
public class UnityPeerChatMessage {
    public long msgId;
    public int msgPriority;
    public long timestamp;
    public String content;
    public UnityPsIdEntity fromUserInfo = new UnityPsIdEntity();
    public UnityPsIdEntity toUserInfo = new UnityPsIdEntity();
}
