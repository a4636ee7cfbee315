package com.evrirex.lib.log;

/**
 * 调试日志
 */
public class XesLog {
    private static final String TAG = "XesLog";

    public static void d(String msg) {
        Loger.d(TAG, msg);
    }

    /** 带事件名的调试日志 */
    public static void dt(String tag, java.util.Map map) {
        Loger.d(tag, String.valueOf(map));
    }
}
