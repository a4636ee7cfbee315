package com.evrirex.lib.xesmonitor;

import android.content.Context;

import java.util.Map;

/**
 * 全局监控：记下附加在监控数据上的字段（本构建没有监控服务）
 */
public class GlobalMonitor {
    private static GlobalMonitor sInstance;
    private Map<String, String> mExtra;

    public static synchronized GlobalMonitor getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GlobalMonitor();
        }
        return sInstance;
    }

    /** null 时清除 */
    public void setExtra(Map<String, String> extra) {
        mExtra = extra;
    }
}
