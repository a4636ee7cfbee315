package com.garrora.user.fusion.config;

/**
 * Stand-in for the account SDK's one-tap (carrier) login screen settings (the stand-in shows no such screen).
 */
public class TalAccOpAuthLoginConfig {
    private String logBtnBackgroundPath;
    private String iconPath;
    private int privacyColor;
    private boolean fullScreen;
    private String userProtocolUrl;
    private String privacyProtocolUrl;

    public TalAccOpAuthLoginConfig setLogBtnBackgroundPath(String path) {
        logBtnBackgroundPath = path;
        return this;
    }

    public TalAccOpAuthLoginConfig setIconPath(String path) {
        iconPath = path;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyColor(int color) {
        privacyColor = color;
        return this;
    }

    public TalAccOpAuthLoginConfig setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public TalAccOpAuthLoginConfig setUserProtocolUrl(String url) {
        userProtocolUrl = url;
        return this;
    }

    public TalAccOpAuthLoginConfig setPrivacyProtocolUrl(String url) {
        privacyProtocolUrl = url;
        return this;
    }
}
