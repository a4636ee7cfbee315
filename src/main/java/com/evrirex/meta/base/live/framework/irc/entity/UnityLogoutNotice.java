package com.evrirex.meta.base.live.framework.irc.entity;

import java.util.List;

/**
 * 发给 unity 的登出通知
 */
public class UnityLogoutNotice {
    public int code;
    public String info;
    public List<String> roomIds;
    public UnityPsIdEntity userInfo = new UnityPsIdEntity();
}
