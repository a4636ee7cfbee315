package com.evrirex.common.entity;

/**
 * 应用信息
 */
public class AppInfoEntity {
    private String appChannel;

    public String getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }
}
