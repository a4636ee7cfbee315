package com.evrirex.parentsmeeting.module.metalogin.entity;

/**
 * 修改个人信息的应答
 */
public class SettingInfoBean {
    private String default_avatar_url;

    public String getDefault_avatar_url() {
        return default_avatar_url;
    }
}
