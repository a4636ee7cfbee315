/*
 * Posts screenshot and photo-together start and completion events on the plugin event bus, all
 * under IScreenShotKey.EVENT_KEY and told apart by sub-key. Start events carry no parameters;
 * completion events carry a success flag and the picture path.
 */
package com.evrirex.meta.modules.eventkeys.screenshot;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class ScreenShotBridge {

    public static void screenshotStart(Class srcClz) {
        // The sub-key alone marks the start, so listeners get no extra fields.
        PluginEventBus.onEvent(IScreenShotKey.EVENT_KEY, PluginEventData.obtainData(srcClz,
                IScreenShotKey.SCREEN_SHOT_START));
    }

    public static void screenshotComplete(Class srcClz, boolean success, String picPath) {
        PluginEventData data = PluginEventData.obtainData(srcClz, IScreenShotKey.SCREEN_SHOT_COMPLETE);
        data.putBoolean(IScreenShotKey.PARAMS_SCREEN_SHOT_SUCCESS, success);
        data.putString(IScreenShotKey.PARAMS_SCREEN_SHOT_PATH, picPath);
        PluginEventBus.onEvent(IScreenShotKey.EVENT_KEY, data);
    }

    public static void photoTogetherStart(Class srcClz) {
        PluginEventBus.onEvent(IScreenShotKey.EVENT_KEY, PluginEventData.obtainData(srcClz,
                IScreenShotKey.PHOTO_TOGETHER_START));
    }

    public static void photoTogetherComplete(Class srcClz, boolean success, String picPath) {
        // Photo-together results reuse the screenshot success and path keys, so a listener reads
        // both kinds the same way.
        PluginEventData data = PluginEventData.obtainData(srcClz, IScreenShotKey.PHOTO_TOGETHER_COMPLETE);
        data.putBoolean(IScreenShotKey.PARAMS_SCREEN_SHOT_SUCCESS, success);
        data.putString(IScreenShotKey.PARAMS_SCREEN_SHOT_PATH, picPath);
        PluginEventBus.onEvent(IScreenShotKey.EVENT_KEY, data);
    }


}
