package com.evrirex.meta.base.live.framework.irc.entity;

/**
 * 发给 unity 的用户标识
 */
public class UnityPsIdEntity {
    public String nickName;
    public String psId;

    public UnityPsIdEntity() {
    }

    public UnityPsIdEntity(String nickName, String psId) {
        this.nickName = nickName;
        this.psId = psId;
    }
}
