package com.evrirex.lib.xesmonitor.launch;

/**
 * 启动监控的标记：本次启动是否出现隐私弹窗、登录页、广告
 */
public class LaunchMonitorTask {
    public static boolean hasPrivacyDialog;
    public static boolean hasLogin;
    public static boolean hasAdv;
}
