package com.evrirex.common.business;

import android.content.Context;

import com.evrirex.lib.log.Loger;

/**
 * 广告投放归因（openinstall）；本构建不带归因 SDK，只记日志
 */
public class OcpcBll {
    public OcpcBll(Context context) {
    }

    /** @param type 上报时机，3 为登录流程完成 */
    public void getOpenInstallData(String type) {
        Loger.d("OcpcBll", "getOpenInstallData " + type);
    }
}
