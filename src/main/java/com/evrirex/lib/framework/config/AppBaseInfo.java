package com.evrirex.lib.framework.config;

/**
 * 安装包的类型
 */
public class AppBaseInfo {

    /** 是否微信分包（本应用不是） */
    public static boolean isWxAPP() {
        return false;
    }

    /**
     * 网页 UserAgent 后缀：应用标识和版本（网页据此识别在应用内打开）
     *
     * @param isLive 是否在直播间内打开
     */
    public static String getWebUa(boolean isLive) {
        return " " + com.elbevio.meta.BuildConfig.APPLICATION_ID + "/" + com.elbevio.meta.BuildConfig.VERSION_NAME
                + (isLive ? " liveroom" : "");
    }
}
