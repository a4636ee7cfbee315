package com.evrirex.common.logerhelper;

import com.evrirex.lib.log.Loger;

/**
 * 业务统计
 */
public class XesMobAgent {

    /** 聊天服务状态统计，type 2 为退出登录 */
    public static void chatServiceStatistical(int type) {
        Loger.d("XesMobAgent", "chatServiceStatistical " + type);
    }
}
