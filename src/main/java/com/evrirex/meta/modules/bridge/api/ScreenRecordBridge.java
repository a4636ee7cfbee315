/*
 * Passes Unity screen-recording commands on through send2Plugin. start, restart and stop are
 * chosen by methodName, and the lecture-end and lifecycle-status calls by the full params.api.
 * Anything else is logged with its api.
 */
package com.evrirex.meta.modules.bridge.api;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.evrirex.lib.log.Loger;

/** 录屏 */
public class ScreenRecordBridge extends BaseBridge {
    public static final String NAME = "api.screenrecord";
    public static final String NAME_LECTURE = "buss.lecture";
    private static final String TAG = ScreenRecordBridge.class.getSimpleName();

    @Override
    public void call(String methodName, BridgeRequestParams params) {
        switch (methodName) {
            case "start":
            case "restart":
            case "stop":
                // For example, methodName "restart" is sent as "plugin.screenrecord.restart".
                send2Plugin("plugin.screenrecord." + methodName, params);
                break;
            default:
                // Other method names fall back to matching params.api, and a match is forwarded
                // under that api string unchanged.
                if ("buss.lecture.end".equals(params.api)) {
                    send2Plugin("buss.lecture.end", params);
                } else if("api.lifecycle.lifeStatus".equals(params.api)){
                    send2Plugin("api.lifecycle.lifeStatus", params);
                } else {
                    Loger.w(
                            "该指令，在插件中不支持. plugin.screenrecord.  ==>"
                                    + params.api);
                }
                break;
        }
    }
}
