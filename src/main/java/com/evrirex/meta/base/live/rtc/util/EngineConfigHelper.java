/*
 * Reads a JSON list of business configs from an app asset and maps each entry whose type is 0 to
 * RtcType.Engine, keyed by its tag, for callers to look up by tag.
 */
package com.evrirex.meta.base.live.rtc.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfUtils;
import com.evrirex.meta.base.live.rtc.core.RtcType;
import com.evrirex.meta.base.live.rtc.data.BusinessConfigData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineConfigHelper {

    public static Map<String, RtcType> loadFromAsset(Context context, String assetName) {
        String assetsJson = PluginConfUtils.loadAssetsString(context, assetName);
        List<BusinessConfigData> data = GsonUtils.fromJson(assetsJson, new TypeToken<List<BusinessConfigData>>() {
        }.getType());
        Map<String, RtcType> map = new HashMap<String, RtcType>();
        // If parsing gives null, an empty map is returned rather than null.
        if (data != null) {
            for (BusinessConfigData item : data) {
                // Entries of any other type are skipped, and a tag that repeats keeps the last
                // type-0 entry, because put overwrites the earlier one.
                if (item.getType() == 0) {
                    map.put(item.getTag(), RtcType.Engine);
                }

            }
        }
        return map;
    }
}
