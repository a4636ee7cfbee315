/*
 * Forwards dialog requests from the bridge to the Unity business event listener, choosing the
 * branch by params.api rather than by the method argument. Requests with no registered listener
 * are dropped, and unmatched APIs are only logged.
 */
package com.evrirex.meta.modules.bridge.buss;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

public class DialogBridge extends BaseBridge {
    public static final String NAME = "buss.alert";
    public static final String NAME_BRIDGE_API = "api.dialog";

    @Override
    public void call(String method, BridgeRequestParams params) {
        switch (params.api) {
            case "buss.alert.showAlert":
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    // The action name is built from method, not from the API, so method
                    // "showAlert" yields "plugin.alert.showAlert".
                    UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction("plugin.alert." + method, params);
                }
                break;
            case "api.dialog.show":
            case "api.dialog.dismiss":
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    // Dialog show and dismiss keep the API string itself as the action name.
                    UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction(params.api, params);
                }
                break;
            default:
                Loger.w("该指令，在插件中不支持. plugin.audiorecord.");
        }
    }
}
