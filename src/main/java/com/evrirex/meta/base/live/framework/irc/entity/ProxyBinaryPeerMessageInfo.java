package com.evrirex.meta.base.live.framework.irc.entity;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 发给 unity 的私聊二进制消息信息
 */
public class ProxyBinaryPeerMessageInfo {
    public long msg_id;
    public long bin_msg_id;
    public long timestamp;
    public IRCDefs.ProxyPsIdEntity from = new IRCDefs.ProxyPsIdEntity();
    public IRCDefs.ProxyPsIdEntity to = new IRCDefs.ProxyPsIdEntity();
}
