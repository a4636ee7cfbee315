/*
 * Forwards the teacher-video calls "showTeacherVideo" and "enableTeacherAudio" to the registered
 * business event listener as "buss.player.<name>". Any other name is logged as unsupported.
 */
package com.evrirex.meta.modules.bridge.api;

import android.text.TextUtils;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

/** 老师视频 */
public class PlayerUnityBridge extends BaseBridge {

    public static final String NAME = "buss.player";
    private static final String TAG = PlayerUnityBridge.class.getSimpleName();

    @Override
    public void call(String methodName, BridgeRequestParams params) {
        // Only the second name is compared after trimming. " enableTeacherAudio " matches and is
        // forwarded as "buss.player.enableTeacherAudio", while " showTeacherVideo" with a leading
        // space falls to the warning.
        if (TextUtils.equals(methodName, "showTeacherVideo")
                || TextUtils.equals(methodName.trim(), "enableTeacherAudio")) {
            if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                UnityApiBridge.getInstance()
                        .getUnityBusinessEventListener()
                        .onUnityAction(NAME + "." + methodName.trim(), params);
            }
        } else {
            Loger.w("该指令，在插件中不支持. plugin.PlayerUnityBridge.");
        }
    }
}
