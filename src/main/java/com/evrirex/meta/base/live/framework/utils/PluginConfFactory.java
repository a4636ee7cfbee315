/*
 * Loads the plugin configuration list from one JSON asset, named jsonPrefix plus a fixed suffix.
 * The pattern argument appears only in the log line and does not affect which file is loaded.
 */
package com.evrirex.meta.base.live.framework.utils;

import android.content.Context;

import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfHelp;

import java.util.List;

public class PluginConfFactory {
    private static final String TAG = "PluginConfFactory";

    /**
     * 加载插件json配置
     *
     * 目前不区分配置类型，固定加载同一个json。
     */
    public static List<PluginConfData> createPluginConfData(Context context, int pattern,String jsonPrefix) {
        LiveFrameworkLog.log(TAG,"根据pattern加载插件配置："+pattern+":"+"少年创境" + ".json");
       // The name is built by simple concatenation, so a null jsonPrefix becomes the text "null"
       // in front of the suffix.
       return PluginConfHelp.parsePluginConf(context,jsonPrefix+"少年创境" + ".json");

    }


    public static int getSubLayoutId(int modleId) {
            // modleId is ignored, and every id maps to the same base live-room layout.
            return R.layout.layout_liveroom_base;
    }

}
