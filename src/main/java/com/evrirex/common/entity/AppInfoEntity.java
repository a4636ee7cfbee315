package com.evrirex.common.entity;

import com.evrirex.common.business.UserBll;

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

    /** 当前登录用户的用户名 */
    public String getLoginUserName() {
        return UserBll.getInstance().getMyUserInfoEntity().getUserName();
    }
}
