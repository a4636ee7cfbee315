package com.evrirex.meta.base.live.framework.irc.entity;

import java.util.List;

/**
 * unity 要发出的房间二进制消息
 */
public class RecBinaryRoomMessage {
    public List<String> room_ids;
    public String key;
    public long key_msg_id;
}
