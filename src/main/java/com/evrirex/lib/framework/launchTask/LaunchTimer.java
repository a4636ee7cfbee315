package com.evrirex.lib.framework.launchTask;

import com.evrirex.lib.log.Loger;

/**
 * 启动耗时打点
 */
public class LaunchTimer {
    private static final long START = System.currentTimeMillis();

    public static void endRecord(String msg) {
        Loger.d("LaunchTimer", msg + " " + (System.currentTimeMillis() - START) + "ms");
    }
}
