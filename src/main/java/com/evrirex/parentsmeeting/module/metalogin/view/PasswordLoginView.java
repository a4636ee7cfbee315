package com.evrirex.parentsmeeting.module.metalogin.view;

/**
 * 密码登录页，PasswordLoginFragment 实现
 */
public interface PasswordLoginView {
    void showToast(String message);

    /** 账号需要确认后才能继续登录 */
    void loginErrorOrWaring(int errorCode, String msg, String loginCode, String name, String pwd);

    void loginErrorOrWaring(int errorCode, String msg);

    void finish();

    void showLoading();

    void dismissLoading();
}
