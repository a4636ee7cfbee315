package com.evrirex.lib.framework.config;

/**
 * 第三方 SDK 的应用标识。本构建不带这些 SDK 的账号，标识为空。
 */
public class AppSDkInfo {
    public static String getUmAPPid() {
        return "";
    }

    public static String getShenDunId() {
        return "";
    }

    public static String getLoginClientId() {
        return "";
    }
}
