/*
 * Routes Unity calls for Lottie playback and lifecycle status to the registered business event
 * listener. The branch is chosen by the full params.api string, not by methodName. Each branch
 * forwards only when a listener exists. An unmatched api string is logged together with the
 * params.
 */
package com.evrirex.meta.modules.bridge.api;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.log.Loger;

/** Lottie动画 */
public class LottiesBridge extends BaseBridge {

    public static final String NAME_LOTTIE = "api.lottie";
    public static final String NAME_LIFECYCLE = "api.lifecycle";

    @Override
    public void call(String methodName, BridgeRequestParams params) {
        // The api string picks the branch, but the forwarded action name is built from methodName.
        // For example, api "api.lottie.play" with methodName "play" would forward
        // "plugin.lottie.play".
        switch (params.api) {
            case "api.lottie.play":
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance()
                            .getUnityBusinessEventListener()
                            .onUnityAction("plugin.lottie." + methodName, params);
                }
                break;
            case "api.lifecycle.lifeStatus":
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance()
                            .getUnityBusinessEventListener()
                            .onUnityAction("plugin.lifecycle." + methodName, params);
                }
                break;
            // Unlike the two branches above, lifeNotice forwards params.api itself as the action
            // name.
            case "api.lifecycle.lifeNotice":
                if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
                    UnityApiBridge.getInstance()
                            .getUnityBusinessEventListener()
                            .onUnityAction(params.api, params);
                }
                break;
            default:
                Loger.w(
                        "该指令，在插件中不支持. plugin.lottie."
                                + methodName
                                + " "
                                + params.toString());
                break;
        }
    }
}
