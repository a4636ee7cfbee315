package com.evrirex.parentsmeeting.modules.launch;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.lib.xesrouter.route.EvriRexRouter;

/**
 * 打开协议页面
 */
public class VipPrivacy {
    public static void checkUserPrivacyFile(String url, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        EvriRexRouter.startModule(context, "/module/Browser", bundle);
    }
}
