package com.evrirex.common.util;

/**
 * 隐私协议文案
 */
public class XesPrivacyConfig {
    public static final String XES_PRIVACY_USER_NAME = "《用户服务协议》";
    public static final String XES_PRIVACY_TOUR_MESSAGE = "我们非常重视您的个人信息和隐私保护。请您同意"
            + "《用户服务协议》、《用户个人信息保护政策》和《儿童个人信息保护规则》后使用全部功能，您也可以选择仅浏览。";
}
