package com.evrirex.meta.base.live.framework.irc.entity;

import java.util.HashMap;

/**
 * 发给 unity 的房间数据更新
 */
public class UnityRoomData {
    public long msgId;
    public String roomId;
    public UnityPsIdEntity handler;
    public HashMap<String, UnityRoomDataElement> data;

    public UnityRoomData(long msgId, String roomId, UnityPsIdEntity handler, HashMap<String, UnityRoomDataElement> data) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.handler = handler;
        this.data = data;
    }
}
