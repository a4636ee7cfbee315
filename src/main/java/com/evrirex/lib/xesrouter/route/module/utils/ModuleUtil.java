/*
 * Maps module names to the activities that handle them and to display labels. A module name
 * becomes an intent action by prefixing ACTION_PREFIX, and DispatcherManager uses the same action
 * form. getActivityClass queries the PackageManager with that action to pick a handling activity.
 * Display names come from a module's label, then its title, then a public ModuleName constant
 * found by reflection.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleName;

import java.lang.reflect.Field;
import java.util.List;

public class ModuleUtil {
    public static final String ACTION_PREFIX = "com.evrirex.parentsmeeting.action.";

    /**
     * 根据插件名称返回插件中Activity名称
     *
     * @param name
     * @return
     */
    public static String getActivityClass(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Intent intent = new Intent(getAction(name), null);
        PackageManager packageManager = ContextManager.getApplication().getPackageManager();
        // An empty result means the name is wrong or the module's activities are not installed;
        // the miss is reported to the analytics agent and null is returned instead of throwing.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        //输入名称错误/插件没加载成功时，未搜索到相关信息，就直接返回null
        if (list.size() == 0) {
            UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, "Module", "getActivityClass error：name：" + name);
            return null;
        }
        ResolveInfo tempInfo = null;
        // When several packages declare the action, the one from the running app's own package is
        // chosen; otherwise the first match is used.
        for (ResolveInfo info : list) {
            //如果是主版本中的模块，则优先选择主版本中的模块
            String pkgName = info.activityInfo.packageName;
            if (TextUtils.equals(pkgName, RunningEnvironment.sAppContext.getPackageName())) {
                tempInfo = info;
                break;
            }
        }
        if (tempInfo == null) {
            tempInfo = list.get(0);
        }
        return tempInfo.activityInfo.name;
    }

    /**
     * 根据插件名称返回 intent action .
     *
     * @param name
     * @return
     */
    public static String getAction(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Surrounding whitespace is trimmed, so " live " gives
        // "com.evrirex.parentsmeeting.action.live".
        StringBuffer buffer = new StringBuffer(ACTION_PREFIX);
        buffer.append(name.trim());
        return buffer.toString();
    }

    public static String getModuleName(com.evrirex.lib.xesrouter.route.module.entity.Module module) {
        if (module == null) {
            return null;
        }
        // The fallback order is label, then title, then the reflected constant, and empty strings
        // count as missing.
        if (!TextUtils.isEmpty(module.label)) {
            return module.label;
        } else if (!TextUtils.isEmpty(module.title)) {
            return module.title;
        }
        return getModuleLabel(module.moduleName);
    }


    /**
     * 从ModuleName中查找对应的插件名
     *
     * @param moduleName 插件中的英文标签
     * @return
     */
    private static String getModuleLabel(String moduleName) {
        try {
            ModuleName name = new ModuleName();
            // The field name is the module name plus "_LABEL", so "live" looks up live_LABEL.
            // getField only sees public fields, and any lookup failure returns the module name
            // unchanged.
            Field field = name.getClass().getField(moduleName + "_LABEL");
            field.setAccessible(true);
            return (String) field.get(name);
        } catch (Exception e) {
            e.printStackTrace();
            return moduleName;
        }
    }

    /**
     * 始终返回null
     *
     * @param moduleName 插件名
     * @return
     */
    public static Bundle generateBundleFromPlugin(String moduleName) {
        return null;
    }
}
