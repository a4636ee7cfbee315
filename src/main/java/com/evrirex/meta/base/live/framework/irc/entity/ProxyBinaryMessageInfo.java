package com.evrirex.meta.base.live.framework.irc.entity;

import com.evrirex.common.irc.chat.IRCDefs;

/**
 * 发给 unity 的房间二进制消息信息
 */
public class ProxyBinaryMessageInfo {
    public String key;
    public long key_msg_id;
    public long msg_id;
    public long timestamp;
    public String room_id;
    public IRCDefs.ProxyPsIdEntity from;
}
