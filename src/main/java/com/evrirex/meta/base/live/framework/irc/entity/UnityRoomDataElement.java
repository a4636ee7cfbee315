package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 发给 unity 的房间数据项
 */
public class UnityRoomDataElement {
    public String value;
    public long save;

    public UnityRoomDataElement(String value, long save) {
        this.value = value;
        this.save = save;
    }
}
