package com.evrirex.lib.monitor.xcrash;

/**
 * 崩溃记录里附带的直播字段
 */
public class XCrashModule {
    /** 当前直播场次 */
    public static String planId = "";
    /** 最后一条 irc 消息 */
    public static String lastIrc = "";
}
