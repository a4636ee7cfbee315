package com.evrirex.parentsmeeting.modules.launch.config;

import com.evrirex.common.util.XesPrivacyConfig;

/**
 * 隐私协议文案，与 XesPrivacyConfig 相同
 */
public class VipPrivacyConfig {
    public static final String XES_PRIVACY_USER_NAME = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
    public static final String XES_PRIVACY_TOUR_MESSAGE = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE;
}
