package com.evrirex.lib.unifylog;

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
}
