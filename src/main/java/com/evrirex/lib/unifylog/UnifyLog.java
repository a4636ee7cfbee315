package com.evrirex.lib.unifylog;

import com.evrirex.lib.log.Loger;

/**
 * 统一日志的上传开关；本构建没有日志服务，开关只记下状态
 */
public class UnifyLog {
    private static boolean sOpenHttp;

    public static void setOpenHttp(boolean open) {
        sOpenHttp = open;
    }

    public static boolean isOpenHttp() {
        return sOpenHttp;
    }

    private static final Syslog SYSLOG = new Syslog();

    /** 日志公共字段 */
    public static Syslog getSyslog() {
        return SYSLOG;
    }

    public static class Syslog {
        public String user_id;
    }

    /** 直播业务日志；本构建没有日志服务，只写本地日志 */
    public static void writeLiveBusLog(int logType, java.util.Map map, String appId, boolean realTime) {
        Loger.d("UnifyLog", appId + " " + logType + " " + map);
    }

    public static void simpleSysLog(String eventType, java.util.Map map) {
        Loger.d("UnifyLog", eventType + " " + map);
    }
}
