package com.evrirex.lib.monitor;

import android.content.Context;

import com.evrirex.lib.log.Loger;

/**
 * 监控属性；本构建没有监控服务，只写日志
 */
public class MonitorProperty {
    public static void getMonitorProperty(Context context, String versionCode) {
        Loger.d("MonitorProperty", "versionCode=" + versionCode);
    }
}
