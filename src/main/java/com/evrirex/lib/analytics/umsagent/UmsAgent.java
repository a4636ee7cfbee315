package com.evrirex.lib.analytics.umsagent;

import com.evrirex.lib.log.Loger;

/**
 * 埋点的用户绑定；本构建没有统计服务，只写日志
 */
public class UmsAgent {
    private static final String TAG = "UmsAgent";

    public static void bindUserid(String userId) {
        Loger.d(TAG, "bindUserid " + userId);
    }

    public static void bindUserName(String userName) {
        Loger.d(TAG, "bindUserName " + userName);
    }
}
