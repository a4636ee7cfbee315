package com.evrirex.common.login;

/**
 * 退出登录的类型
 */
public class LogOutBroadcast {
    /** 用户自己退出 */
    public static final int TYPE_USER_EXIT = 0;
}
