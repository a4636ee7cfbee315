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

    public static void dt(String tag, String msg) {
        Loger.d(tag, msg);
    }

    public static void e(String msg) {
        Loger.w(TAG, msg);
    }

    public static void e(String tag, String msg, String detail) {
        Loger.w(tag, msg + " " + detail);
    }

    public static void et(String tag, String msg) {
        Loger.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Loger.d(tag, msg);
    }
}
