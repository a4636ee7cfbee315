package com.evrirex.lib.framework.config;

/**
 * 安装包的类型
 */
public class AppBaseInfo {

    /** 是否微信分包（本应用不是） */
    public static boolean isWxAPP() {
        return false;
    }
}
