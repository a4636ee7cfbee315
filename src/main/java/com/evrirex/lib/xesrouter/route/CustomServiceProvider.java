package com.evrirex.lib.xesrouter.route;

import android.content.Context;
import android.os.Bundle;

/**
 * 在线客服：在网页页面打开客服会话
 */
public class CustomServiceProvider {
    private static final String CHAT_URL = "https://app.example/polymerh5/app/#/chat";

    /**
     * @param source 来源业务
     * @param key    客服入口
     */
    public static void openCustomService(Context context, String source, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("url", CHAT_URL + "?key=" + key + "&source=" + source);
        EvriRexRouter.startModule(context, "/module/Browser", bundle);
    }
}
