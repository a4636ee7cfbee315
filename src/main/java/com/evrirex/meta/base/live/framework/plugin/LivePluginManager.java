package com.evrirex.meta.base.live.framework.plugin;

import android.content.Intent;

import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.meta.base.live.framework.plugin.constant.PluginConstants;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按配置的加载时机创建插件，放入控制器的已激活插件表（类名 -> 插件）
 */
public class LivePluginManager {
    private static final String TAG = "LivePluginManager";
    private final BaseLiveController mController;

    public LivePluginManager(BaseLiveController controller) {
        mController = controller;
    }

    /** 进房成功后加载 loadTime 为 enter 的插件 */
    public void loadEnterReqSuccessPlugin() {
        loadByTime(PluginConstants.PLUGIN_LOAD_ENTER);
    }

    /** initModule 成功后加载 loadTime 为 initmodule 的插件 */
    public void loadInitModuleReqSuccessPlugin() {
        loadByTime(PluginConstants.PLUGIN_LOAD_INITMODULE);
    }

    private void loadByTime(String loadTime) {
        Map<String, PluginConfData> confMap = mController.getPluginConfDataMap();
        if (confMap == null) {
            return;
        }
        for (PluginConfData data : new ArrayList<>(confMap.values())) {
            if (loadTime.equals(data.getLoadTime())) {
                loadPlugin(data.getClassName());
            }
        }
    }

    /**
     * @return 已激活的插件，未激活时按配置创建；无配置或加载失败（记日志）时为 null
     */
    public BaseLivePluginDriver loadPlugin(String className) {
        Map<String, BaseLivePluginDriver> activeMap = mController.getActivePluginMap();
        BaseLivePluginDriver driver = activeMap.get(className);
        if (driver != null) {
            return driver;
        }
        Map<String, PluginConfData> confMap = mController.getPluginConfDataMap();
        PluginConfData data = confMap != null ? confMap.get(className) : null;
        if (data == null) {
            XesLog.dt(TAG, "插件无配置：" + className);
            return null;
        }
        try {
            driver = PluginLoadHelper.loadPlugin(mController, data, mController.getModule(data.getModuleId()));
        } catch (PluginLoadException e) {
            XesLog.e(TAG, "插件加载失败：" + className, e.getMessage());
            return null;
        }
        activeMap.put(className, driver);
        return driver;
    }

    /** 插件销毁时移出已激活表 */
    public void destroyPlugin(BaseLivePluginDriver driver) {
        if (driver != null && driver.getPluginConfData() != null) {
            mController.getActivePluginMap().remove(driver.getPluginConfData().getClassName());
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        List<BaseLivePluginDriver> drivers = new ArrayList<>(mController.getActivePluginMap().values());
        for (BaseLivePluginDriver driver : drivers) {
            driver.onActivityResult(requestCode, resultCode, data);
        }
    }
}
