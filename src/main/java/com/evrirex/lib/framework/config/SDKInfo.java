package com.evrirex.lib.framework.config;

/**
 * 由 Application 构造时填入的应用信息
 */
public class SDKInfo {
    public static boolean isDebug;
    public static String businessLineId;
    public static String appName;
}
