package com.evrirex.common.login;

/**
 * 登录状态变化的事件（EventBus）：登录成功为 true，退出登录为 false
 */
public class LoginActionEvent {
    private final boolean alreadyLogin;

    public LoginActionEvent(boolean alreadyLogin) {
        this.alreadyLogin = alreadyLogin;
    }

    public boolean isAlreadyLogin() {
        return alreadyLogin;
    }
}
