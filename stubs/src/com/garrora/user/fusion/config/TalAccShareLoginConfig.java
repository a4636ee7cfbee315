package com.garrora.user.fusion.config;

/**
 * Stand-in for the account SDK's share-login screen settings (the stand-in shows no such screen).
 */
public class TalAccShareLoginConfig {
    private int btnLoginColor;
    private int btnLoginRadius;
    private String privacyProtocolUrl;
    private String userProtocolUrl;

    public TalAccShareLoginConfig setBtnLoginColor(int color) {
        btnLoginColor = color;
        return this;
    }

    public TalAccShareLoginConfig setBtnLoginRadius(int radius) {
        btnLoginRadius = radius;
        return this;
    }

    public TalAccShareLoginConfig setPrivacyProtocolUrl(String url) {
        privacyProtocolUrl = url;
        return this;
    }

    public TalAccShareLoginConfig setUserProtocolUrl(String url) {
        userProtocolUrl = url;
        return this;
    }
}
