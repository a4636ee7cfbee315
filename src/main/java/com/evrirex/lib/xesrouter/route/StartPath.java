package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * 按地址跳转：http(s) 地址用网页页面打开；应用内地址（如 xesnext://xrsApp?m=模块/页面&参数）走路由 /模块/页面，其余参数作为 extras
 */
public class StartPath {
    public static void start(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Bundle bundle = new Bundle();
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            bundle.putString("url", url);
            EvriRexRouter.startModule(activity, "/module/Browser", bundle);
            return;
        }
        String module = uri.getQueryParameter("m");
        for (String name : uri.getQueryParameterNames()) {
            if (!"m".equals(name)) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }
        EvriRexRouter.startModule(activity, "/" + module, bundle);
    }
}
