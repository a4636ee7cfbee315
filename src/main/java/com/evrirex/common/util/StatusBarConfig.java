package com.evrirex.common.util;

/**
 * 页面的状态栏设置：是否由页面着色，以及颜色（颜色资源 id）
 */
public class StatusBarConfig {
    private boolean enableStatusBar;
    private int statusBarColor;

    public void setEnableStatusBar(boolean enableStatusBar) {
        this.enableStatusBar = enableStatusBar;
    }

    public boolean isEnableStatusBar() {
        return enableStatusBar;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }
}
