package com.evrirex.common.login;

/**
 * 账号 SDK 的初始化状态
 */
public class LoginTalAccUtils {
    private static boolean sInit;

    public static void initTalAccSDK() {
        sInit = true;
    }

    public static boolean loginIsInit() {
        return sInit;
    }
}
