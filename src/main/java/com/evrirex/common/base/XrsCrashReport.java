package com.evrirex.common.base;

import com.evrirex.lib.log.Loger;

/**
 * 捕获的异常与调试信息；本构建没有崩溃上报服务，只写日志
 */
public class XrsCrashReport {
    private static final String TAG = "XrsCrashReport";

    public static void postCatchedException(Throwable e) {
        Loger.e(TAG, "catched", e);
    }

    public static void d(String tag, String msg) {
        Loger.d(tag, msg);
    }
}
