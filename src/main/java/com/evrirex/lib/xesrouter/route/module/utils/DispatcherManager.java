/*
 * Finds the "dispatcher" meta-data string declared on an activity in one of three ways: from a
 * static module-name map, from an explicit activity class, or by resolving a module's intent
 * action. The action route builds the action with ModuleUtil.getAction. It then asks the
 * PackageManager for activities that declare it, so it only sees modules whose activities can
 * currently be resolved. A miss comes back as null rather than as an exception.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;
import java.util.List;

public class DispatcherManager {
    /**
     * Keyed by module name; a name with no entry yields null.
     */
    private static HashMap<String, String> dispatchers = new HashMap<>();

    public static String getDispatcherByModuleName(String moduleName) {
        if (dispatchers == null) {
            return null;
        }
        return dispatchers.get(moduleName);
    }

    public static String getDispatcherByActivityClass(Context appContext, String activityClass) {
        try {
            PackageManager pm = appContext.getPackageManager();
            // GET_META_DATA is required, otherwise metaData stays null and the lookup returns
            // null. An unknown class throws NameNotFoundException, which the catch turns into
            // null.
            ActivityInfo activityInfo = pm.getActivityInfo(new ComponentName(appContext, activityClass),  PackageManager.GET_META_DATA);
            if (activityInfo.metaData == null) {
                return null;
            }
            return activityInfo.metaData.getString("dispatcher");
        } catch (Exception e) {
            Log.i("Module", "getDispatcherByActivityClass exception: " + e.getMessage());
        }
        return null;
    }

    public static String getDispatcherByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Intent intent = new Intent(ModuleUtil.getAction(name), null);
        PackageManager packageManager = ContextManager.getApplication().getPackageManager();
        // GET_META_DATA is included so the matched activity's metaData is filled in for the read
        // below.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS | PackageManager.GET_META_DATA);
        //输入名称错误/插件没加载成功时，未搜索到相关信息，就直接返回null
        if (list.size() == 0) {
            Log.i("Module", "getDispatcherByName exception: size==0");
            return null;
        }
        // The first match wins; unlike ModuleUtil.getActivityClass, an activity from the running
        // app's own package is not preferred.
        ResolveInfo info = list.get(0);
        if (info != null && info.activityInfo != null && info.activityInfo.metaData != null) {
            return info.activityInfo.metaData.getString("dispatcher");
        }
        return null;
    }
}
