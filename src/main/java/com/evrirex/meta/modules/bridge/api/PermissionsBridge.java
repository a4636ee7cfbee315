/*
 * Answers Unity's device-permission check in two steps. call forwards "checkDeviceAuth" to the
 * registered business event listener. The static responsePermission reads the camera, microphone
 * and storage permission states and pushes them back to Unity as JSON under
 * "api.auth.checkDeviceAuth".
 */
package com.evrirex.meta.modules.bridge.api;

import android.Manifest;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.xespermission.XesPermission;

public class PermissionsBridge extends BaseBridge {

    public static final String NAME = "api.auth";

    private static final String TAG = PermissionsBridge.class.getSimpleName();


    @Override
    public void call(String methodName, BridgeRequestParams params) {
        // Method names are first mapped to ids. Only "checkDeviceAuth" gets 0; every other name
        // keeps -1 and falls to the empty default branch.
        int methodId = -1;
        switch (methodName) {
            case "checkDeviceAuth":
                methodId = 0;
                break;
            default:
                break;
        }

        switch (methodId) {
            case 0:
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance()
                            .getUnityBusinessEventListener()
                            .onUnityAction(NAME + "." + methodName, params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gson turns this into {"cameraAuth":…,"microphoneAuth":…,"photoAuth":…}, where each value is
     * true when that permission is granted.
     */
    static class ResponseBean {
        public boolean cameraAuth;
        public boolean microphoneAuth;
        public boolean photoAuth;
    }

    public static void responsePermission() {
        ResponseBean responseBean = new ResponseBean();
        //摄像头授权
        responseBean.cameraAuth = XesPermission.hasSelfPermission(BaseApplication.getContext(), Manifest.permission.CAMERA);
        //麦克风授权
        responseBean.microphoneAuth = XesPermission.hasSelfPermission(BaseApplication.getContext(), Manifest.permission.RECORD_AUDIO);
        //相册授权 android_storage
        responseBean.photoAuth = XesPermission.hasSelfPermission(BaseApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sent with the fixed index -1, as this method receives no request to take an index from.
        UnityApiBridge.getInstance().nativeCallUnity(-1,"api.auth.checkDeviceAuth",GsonUtils.toJson(responseBean, ResponseBean.class));
    }
}
