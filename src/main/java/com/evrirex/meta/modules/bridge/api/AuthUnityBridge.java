/*
 * Forwards Unity's "checkDeviceAuth" call to the registered business event listener as the action
 * "api.auth.checkDeviceAuth", passing the request params unchanged. Nothing is forwarded when no
 * listener is registered. Any other method name is only logged as unsupported.
 */
package com.evrirex.meta.modules.bridge.api;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

/** 设备权限角色 */
public class AuthUnityBridge extends BaseBridge {

    public static final String NAME = "api.auth";
    private static final String TAG = AuthUnityBridge.class.getSimpleName();

    @Override
    public void call(String methodName, BridgeRequestParams params) {
        // This is an exact match, so a name with surrounding spaces is treated as unsupported.
        if (TextUtils.equals(methodName, "checkDeviceAuth")) {
            if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                UnityApiBridge.getInstance()
                        .getUnityBusinessEventListener()
                        .onUnityAction(NAME + "." + methodName, params);
            }
        } else {
            Loger.w("该指令，在插件中不支持. plugin.AuthUnityBridge.");
        }
    }
}
