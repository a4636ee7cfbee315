/*
 * Packs a result payload and its display flags into one event and posts it on the plugin event bus
 * under RESULT_PAGER with sub-key RESULT_DATA. The shorter overloads only fill defaults and chain
 * to the full one: the eight-argument form adds an empty noticeType, and the nine-argument form
 * adds updateGold as true.
 */
package com.evrirex.meta.modules.eventkeys.resultview;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;

public class ResultViewBridge {

    public static void onResultData(Class clazz, int playType, String resultData, boolean flyEnergy, boolean flyGold, boolean delayShowResult, String interactId, boolean force) {
        onResultData(clazz, playType, resultData, flyEnergy, flyGold, delayShowResult, interactId, force, "");
    }

    public static void onResultData(Class clazz, int playType, String resultData, boolean flyEnergy, boolean flyGold, boolean delayShowResult, String interactId, boolean force, String noticeType) {
        // updateGold is inserted between flyGold and delayShowResult in the full signature, so
        // argument positions shift from here on.
        onResultData(clazz, playType, resultData, flyEnergy, flyGold, true, delayShowResult, interactId, force, noticeType);
    }

    public static void onResultData(Class clazz, int playType, String resultData, boolean flyEnergy, boolean flyGold, boolean updateGold, boolean delayShowResult, String interactId, boolean force, String noticeType) {
        // Parameter names are literals rather than constants, so listeners must read exactly these
        // keys; playType travels under pluginId and force under isForce.
        PluginEventData eventData = PluginEventData.obtainData(clazz, IResultViewReg.RESULT_DATA);
        eventData.putString("resultData", resultData);
        eventData.putBoolean("flyEnergy", flyEnergy);
        eventData.putBoolean("flyGold", flyGold);
        eventData.putBoolean("updateGold", updateGold);
        eventData.putBoolean("delayShowResult", delayShowResult);
        eventData.putString("interactId", interactId);
        eventData.putBoolean("isForce", force);
        eventData.putInt("pluginId", playType);
        eventData.putString("noticeType", noticeType);
        PluginEventBus.onEvent(IResultViewReg.RESULT_PAGER, eventData);
    }

}
