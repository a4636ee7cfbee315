/*
 * Forwards a fixed set of Unity commands to the business event listener and sends no reply to
 * Unity. The manager stores one instance under each prefix in NAMES, and call ignores methodToCall
 * and matches the full api string instead.
 */
package com.elbevio.meta.modules.metaunity.bridges;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;

/**
 * 普通API调用类实现. 直接插件中通过指令，调用插件中的API即可，不需通过回调，返回结果给Unity
 */

public class NormalPluginBridge extends BaseBridge {

    private static final String TAG = NormalPluginBridge.class.getSimpleName();

    public static final String[] NAMES = new String[]{
            "api.dialog",
            "api.app",
            "api.vibrate",
            "buss.menu",
            "buss.teamserver",
            "api.os"
    };

    @Override
    public void call(String methodToCall, BridgeRequestParams params) {

        // A null api throws here, and an api whose prefix is registered but is not listed below,
        // such as any buss.teamserver command, goes to default.
        switch (params.api) {
            case "api.dialog.show":
            case "api.dialog.dismiss":
            case "api.app.exitlive":
            case "api.vibrate.start":
            case "api.vibrate.stop":
            case "api.os.info":
            case "api.vibrate.check":
            case "buss.menu.audiochat":
            case "buss.menu.chatlist":
            case "buss.menu.recordinglist":
                // If no listener is registered, the command is dropped.
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction(params.api, params);
                }
                break;
            default:
                // logd as defined in BaseBridge has an empty body, so nothing is logged.
                logd(TAG, "该指令，在插件中不支持. " + params.api);
                break;
        }
    }

    @Override
    public void send2Plugin(String api, BridgeRequestParams params) {
        super.send2Plugin(api, params);
    }
}
