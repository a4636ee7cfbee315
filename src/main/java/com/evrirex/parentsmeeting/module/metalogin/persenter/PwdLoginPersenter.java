package com.evrirex.parentsmeeting.module.metalogin.persenter;

/**
 * 密码登录
 */
public interface PwdLoginPersenter {
    void login(String name, String pwd, String sourceUrl);

    /** 用账号 SDK 给的登录码登录 */
    void loginWx(String loginCode, String name, String pwd, String sourceUrl);
}
