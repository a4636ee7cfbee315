package com.evrirex.parentsmeeting.module.metalogin.persenter;

/**
 * 验证码登录
 */
public interface FastLoginPersenter {
    void getAutoCode(String phonePrefix, String phoneNumber);

    void loginByCode(String phoneCode, String phonePrefix, String phoneNumber, String authCode, String sourceUrl);

    /** 用账号 SDK 给的登录码登录 */
    void loginBywx(String loginCode, String phoneCode, String sourceUrl, String phoneNumber);
}
