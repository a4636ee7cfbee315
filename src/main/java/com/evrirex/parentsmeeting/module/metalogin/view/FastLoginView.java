/*
 * Callbacks a fast-login presenter uses to report SMS-code sending, login results and
 * account-status errors back to its screen; FastLoginFragment implements it and passes itself to
 * FastLoginPersenterImpl.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

public interface FastLoginView {

    /**
     * 显示一个Toast
     * @param message toast内容
     */
    void showToast(String message);

    /**
     * 发送短信失败
     */
    void sendSmsFailure(int failureCode,String failureMessage);

    /**
     * 发送短信
     */
    void sendSmsSuccess();

    void loginSuccess(String successData);

    void loginFailure(String failureMessage);

    /**
     *账号异常或注销
     */
    void loginErrorOrWarning(int failureCode, String failureMessage,String loginCode,String phoneCode, String phoneNumber);

    void loginErrorOrWarning(int failureCode, String failureMessage);

    void finish();
}
