package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块路由：路径到页面类名的表。页面按名字加载，调用方不依赖页面所在的模块。
 */
public class EvriRexRouter {
    private static final String TAG = "EvriRexRouter";
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/metahome/main/xrsmodule", "com.elbevio.meta.modules.metahome.MainActivity");
        ROUTES.put("/login/settingInformationActivity", "com.evrirex.parentsmeeting.module.metalogin.activity.SettingInformationActivity");
        ROUTES.put("/fusionlogin/verifyIdentity", "com.evrirex.parentsmeeting.module.metalogin.activity.VerifyIdentityActivity");
        ROUTES.put("/fusionlogin/resetpassword/xrsmodule", "com.evrirex.parentsmeeting.module.metalogin.activity.ResetPwdActivity");
        ROUTES.put("/module/Browser", "com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity");
    }

    public static void startModule(Context context, String path) {
        startModule(context, path, null);
    }

    public static void startModule(String path, Bundle bundle) {
        startModule(ContextManager.getContext(), path, bundle);
    }

    public static void startModule(Context context, String path, Bundle bundle) {
        Class<?> target;
        try {
            target = Class.forName(ROUTES.get(path));
        } catch (Exception e) {
            Loger.w(TAG, "no page for route " + path);
            return;
        }
        Intent intent = new Intent(context, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
