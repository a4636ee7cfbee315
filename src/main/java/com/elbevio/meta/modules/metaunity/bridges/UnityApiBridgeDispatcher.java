/*
 * Turns one Unity request into a BridgeRequestParams and hands it, with method, to the bridge
 * registered under the module name.
 */
package com.elbevio.meta.modules.metaunity.bridges;

import android.util.Log;

/**
 * unity相关接口调用请求管理.
 * <p>
 * 分发请求.
 */

public class UnityApiBridgeDispatcher {

    private static final String TAG = UnityApiBridgeDispatcher.class.getSimpleName();

    /**
     * 接收来自Unity发来的请求指令，并进行处理.
     *
     * @param api    指令
     * @param module 指令请求是被该类处理(类名称)
     * @param method 指令请求是被对应Module中的方法进行处理
     * @param json   指令需要的数据参数，没有则是null.
     */
    public static void processCallUnity(String api, String module, String method, final String json, final int index) {

        // A null module throws here, because switching on a String dereferences it.
        switch (module) {
            case "vibrator":
                // 该处理程序已经交由上层处理，直接返回即可.
                return;
            default:
                break;
        }

        BaseBridge bridge = UnityApiBridgeManager.getInstance().getBridge(module);
        if (bridge != null) {
            // key is never set, so bridges always see it as null.
            BridgeRequestParams params = new BridgeRequestParams();
            params.api = api;
            params.datas = json;
            params.index = index;
            bridge.call(method, params);
        } else {
            Log.w(TAG, "Bridge 不存在." + module + " " + api);
        }
    }

}
