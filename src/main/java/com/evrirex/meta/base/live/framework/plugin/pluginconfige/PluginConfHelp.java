package com.evrirex.meta.base.live.framework.plugin.pluginconfige;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读取 assets 里的插件配置
 */
public class PluginConfHelp {
    private static final String TAG = "PluginConfHelp";

    /**
     * @param assetPath assets 下的 json，内容为 PluginConfData 数组
     * @return 配置列表，文件不存在或格式错误时为 null
     */
    public static List<PluginConfData> parsePluginConf(Context context, String assetPath) {
        String json = PluginConfUtils.loadAssetsString(context, assetPath);
        if (TextUtils.isEmpty(json)) {
            XesLog.dt(TAG, "插件配置不存在：" + assetPath);
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<PluginConfData>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            XesLog.dt(TAG, "插件配置解析失败：" + assetPath + " " + e.getMessage());
            return null;
        }
    }

    /**
     * @return common 中 moduleId 不在 biz 里的项（业务配置优先）
     */
    public static List<PluginConfData> removeRepeatModuleById(List<PluginConfData> common, List<PluginConfData> biz) {
        List<PluginConfData> result = new ArrayList<>();
        if (common == null) {
            return result;
        }
        Set<String> bizIds = new HashSet<>();
        if (biz != null) {
            for (PluginConfData data : biz) {
                bizIds.add(data.getModuleId());
            }
        }
        for (PluginConfData data : common) {
            if (!bizIds.contains(data.getModuleId())) {
                result.add(data);
            }
        }
        return result;
    }
}
