package com.evrirex.parentsmeeting.module.metalogin.callback;

/**
 * 登录状态对话框确认后继续
 */
public interface LoginStatusCallback {
    void onFinish();
}
