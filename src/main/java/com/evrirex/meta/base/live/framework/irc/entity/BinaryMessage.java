package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 二进制消息
 */
public class BinaryMessage {
    public String key;
    public long msgId;
    public byte[] content;
}
