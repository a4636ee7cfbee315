package com.evrirex.common;

import android.content.Context;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;

/**
 * 首页入口
 */
public class MainEnter {
    public static void openHome(Context context) {
        EvriRexRouter.startModule(context, "/metahome/main/xrsmodule");
    }
}
