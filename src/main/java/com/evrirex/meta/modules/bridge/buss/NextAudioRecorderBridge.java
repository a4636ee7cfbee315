/*
 * Passes audio-recording show and hide requests to the Unity business event listener as
 * "plugin.audiorecord." plus the method, e.g. "plugin.audiorecord.hide". Other methods, and show
 * or hide carrying exactly "[]" as data, are only logged.
 */
package com.evrirex.meta.modules.bridge.buss;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

/**
 * buss.audiorecord 音频录制功能
 */
public class NextAudioRecorderBridge extends BaseBridge {

    public static final String NAME = "buss.audiorecord";


    @Override
    public void call(String method, BridgeRequestParams params) {
        switch (method) {
            case "show":
            case "hide":
                // Only the literal "[]" is rejected; a null datas does not equal it and goes on to
                // be forwarded.
                if (TextUtils.equals("[]", params.datas)) {
                    Loger.w("该指令数据格式错误，将被忽略. " + method + " " + params);
                    return;
                }

                // Without a registered listener the request is dropped silently.
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.audiorecord." + method, params);
                }

                break;

            default:
                Loger.w("该指令，在插件中不支持. plugin.audiorecord. " + method + " " + params);
        }
    }

}
