package com.evrirex.lib.log;

/**
 * 第三方日志（LoggerFactory）开关
 */
public class LoggerConfig {
    private static boolean sEnable;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }
}
