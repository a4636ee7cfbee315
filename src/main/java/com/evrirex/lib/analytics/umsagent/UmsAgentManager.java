package com.evrirex.lib.analytics.umsagent;

import android.content.Context;

import com.evrirex.lib.log.Loger;

import java.util.Map;

/**
 * 埋点日志；本构建没有统计服务，只写日志
 */
public class UmsAgentManager {
    private static final String TAG = "UmsAgent";

    public static void umsAgentDebug(Context context, String eventId, String msg) {
        Loger.d(TAG, eventId + " " + msg);
    }

    public static void umsAgentDebug(Context context, String eventId, Map<String, String> map) {
        Loger.d(TAG, eventId + " " + map);
    }

    public static void umsAgentException(Context context, String eventId, Throwable e) {
        Loger.e(TAG, eventId, e);
    }

    /** 系统日志 */
    public static void systemLog(Context context, String eventId, Map<String, String> map) {
        umsAgentDebug(context, eventId, map);
    }

    public static void systemLog(Context context, String eventId, String msg) {
        umsAgentDebug(context, eventId, msg);
    }

    /** 告警日志 */
    public static void warningLog(String eventId, String msg) {
        umsAgentDebug(null, eventId, msg);
    }
}
