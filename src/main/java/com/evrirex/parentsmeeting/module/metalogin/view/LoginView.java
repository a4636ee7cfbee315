/*
 * Host-screen operations that FastLoginFragment calls to switch to password login, control the
 * keyboard and loading state, end login, and show a status dialog.
 */
package com.evrirex.parentsmeeting.module.metalogin.view;

import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;

public interface LoginView {

    void showPasswordLogin(String phone,boolean isSelected);
    void showFastLogin(String phone, boolean isSelected);

    //显示软键盘
    void showKeyboard();

    //隐藏软键盘
    void hildKeyboard();

    void showLoading();

    void dismissLoading();

    void loginFinish();

    void showLoginStatusDialog(int failureCode, String failureMessage, LoginStatusCallback callback);
}
