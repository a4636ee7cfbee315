package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 发给 unity 的离开房间通知
 */
public class UnityLeaveRoomNotice {
    public String info;
    public String roomId;
    public UnityPsIdEntity userInfo;

    public UnityLeaveRoomNotice(String info, String roomId, UnityPsIdEntity userInfo) {
        this.info = info;
        this.roomId = roomId;
        this.userInfo = userInfo;
    }
}
