package com.elbevio.meta.modules.metaunity.bridges;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * unity相关API调用处理抽象类.
 */

public abstract class BaseBridge {

    private static final String TAG = BaseBridge.class.getSimpleName();

    /**
     * 回调UnityAPI，将对应的请求结果数据发送给Unity.
     *
     * @param index  请求时的数据参数
     * @param api    请求时的API参数
     * @param result 需要返回的数据
     */
    public static void nativeCallUnity(int index, String api, String result) {
        UnityApiBridge.getInstance().nativeCallUnity(index, api, result);
    }

    /**
     * 构建回调数据.
     * <p>
     * eg.
     * <p>
     * {"Index": 0, "API": "api.httpclient.response", "Result": ""}
     *
     * @param index
     * @param api
     * @param result
     * @return
     */
    private static JSONObject buildJson(int index, String api, String result) {
        JSONObject json = new JSONObject();
        // A null result is sent as "{}", so "Result" is never absent. A failed put is only
        // printed, and the partly filled object is still returned.
        String _result = result == null ? "{}" : result;

        try {
            json.put("Index", index);
            json.put("API", api);
            json.put("Result", _result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 调用请求.
     *
     * @param methodToCall the instruction should call by this method name.
     * @param params The instruction's param object.
     */
    public abstract void call(String methodToCall, BridgeRequestParams params);

    /**
     * 发送给插件执行.
     *
     * @param api    指令需要接收的API参数.
     * @param params
     */
    public void send2Plugin(String api, BridgeRequestParams params) {
        // With no business listener registered, the request is dropped and Unity gets no reply.
        if (UnityApiBridge.getInstance().getUnityBusinessEventListener() != null) {
            UnityApiBridge.getInstance().getUnityBusinessEventListener().onUnityAction(api, params);
        }
    }

    /**
     * 日志打印.
     */
    protected void logd(String tag, String message) {
    }

}
