/*
 * Serves HTTP calls from Unity. call sends the method "request" to request, which parses the JSON
 * argument into a RequestBean, copies its headers, and picks a JSON or form body from Content-Type
 * before handing it to BaseHttpBusiness. The HttpCallBack built there answers Unity through
 * nativeCallUnity with the same index and api it was given, so Unity can pair each reply with its
 * request.
 */
package com.elbevio.meta.modules.metaunity.bridges.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.GsonUtils;

import java.util.Map;

/**
 * 用来给Unity提供http的相关请求API.
 */

public class HttpClientBridge extends BaseBridge {
    /**
     * This is the key under which the manager stores this bridge, and Unity's module name must
     * match it.
     */
    public static final String NAME = "api.httpclient";
    private static final String TAG = HttpClientBridge.class.getSimpleName();


    private BaseHttpBusiness baseHttpBusiness = null;

    public HttpClientBridge(Context context) {
        baseHttpBusiness = new BaseHttpBusiness(context);
    }

    @Override
    public void call(String methodToCall, BridgeRequestParams params) {

        // Only "request" does any work, and every other method, "cancle" included, sends no reply.
        switch (methodToCall) {
            case "request":
                // params.api becomes the reply api and params.index the request id.
                request(params.datas, params.api, params.index);
                break;
            case "cancle":
                break;
        }
    }

    /**
     * 发起请求.
     *
     * @param json              JSON格式的请求参数.
     * @param receiveCallMethod 处理请求的结果，所需要调用的方法名称.
     * @param index             用来标识该次请求.
     */
    public void request(String json, final String receiveCallMethod, final int index) {
        // The JSON should hold url, headers and data, as in RequestBean's fields. The result may
        // be null, and that is checked before use.
        RequestBean entity = GSONUtil.fromJson(json, RequestBean.class);

        HttpCallBack callBack = new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Only status 1 counts as success, so errorType is always 1 here. Any other status
                // sends "{}", an object with no fields.
                if (responseEntity.getmStatus() == 1) {
                    ResponseBean bean = new ResponseBean();
                    bean.responseString = responseEntity.getResult();
                    bean.isSuccessed = true;
                    bean.errorType = responseEntity.getmStatus();
                    String json = GsonUtils.toJson(bean, ResponseBean.class);
                    // 通知Unity接口结果.
                    nativeCallUnity(index, receiveCallMethod, json);
                } else {
                    // 通知Unity接口结果.
                    nativeCallUnity(index, receiveCallMethod, "{}");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // For a transport failure, error gets the message, isSuccessed is false and
                // responseString stays unset.
                super.onPmFailure(error, msg);
                ResponseBean bean = new ResponseBean();
                bean.isSuccessed = false;
                bean.error = msg;
                String json = GsonUtils.toJson(bean, ResponseBean.class);

                // 通知Unity接口结果.
                nativeCallUnity(index, receiveCallMethod, json);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // A server-side error gets the same reply shape as a failure, with the message
                // taken from the response entity.
                super.onPmError(responseEntity);

                ResponseBean bean = new ResponseBean();
                bean.isSuccessed = false;
                bean.error = responseEntity.getErrorMsg();
                String json = GsonUtils.toJson(bean, ResponseBean.class);

                // 通知Unity接口结果.
                nativeCallUnity(index, receiveCallMethod, json);
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        // A null entity or an empty url sends nothing and replies to Unity with a failure.
        if (entity != null && !TextUtils.isEmpty(entity.url)) {

            // 请求的请求头信息，如果没有则无需配置参数.
            if (entity.headers != null) {
                for (Map.Entry<String, String> entry : entity.headers.entrySet()) {
                    params.addHeaderParam(entry.getKey(), entry.getValue());
                }
            }

            // Content-Type 为空或为 application/json 时按JSON POST请求发送，否则按Form POST请求发送。

            boolean isFormPost = false;// 标记是否为form post 请求
            // 解析Content-Type， 如果为application/json，则按照JSON POST请求发送请求
            String contentType = null;
            // Without headers, contentType stays null and the body is sent as JSON.
            if (entity.headers != null) {
                contentType = entity.headers.get("Content-Type");
            }
            // An absent type means JSON. "application/json" with parameters such as
            // "; charset=utf-8" is also sent as JSON.
            if (TextUtils.isEmpty(contentType)) {
                try {
                    params.setJson(GSONUtil.toJson(entity.data));
                    isFormPost = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (contentType.startsWith("application/json")) {
                try {
                    params.setJson(GSONUtil.toJson(entity.data));
                    isFormPost = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (entity.data != null) {
                        // Each entry becomes a body field through toString, so data {"name":"x"}
                        // gives name=x. A null value throws and ends in the catch below.
                        for (Map.Entry<String, Object> entry : entity.data.entrySet()) {
                            params.addBodyParam(entry.getKey(), entry.getValue().toString());
                        }
                    }
                    // This is set only after every entry was added, so a failure part way through
                    // leaves it false.
                    isFormPost = true;
                } catch (Exception e) {
                    Log.e(TAG, "无法以Map形式解析数据, " + e.getMessage());
                    // The fallback sends the same data as a JSON body, and any body fields added
                    // before the failure stay in params.
                    try {
                        params.setJson(GSONUtil.toJson(entity.data));
                        isFormPost = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }


            // The flag alone chooses the send method.
            if (isFormPost) {
                // 发起form post 请求.
                baseHttpBusiness.sendPost(entity.url, params, callBack);
            } else {
                // 发起json post 请求.
                baseHttpBusiness.sendJsonPost(entity.url, params, callBack);
            }

        } else {
            // No request is made, and Unity gets a reply with isSuccessed false and this message
            // under its own index and api.
            Log.w(TAG, "url 地址不能为空.");
            ResponseBean bean = new ResponseBean();
            bean.isSuccessed = false;
            bean.error = "url 地址不能为空.";
            // 通知Unity接口结果.
            nativeCallUnity(index, receiveCallMethod, GsonUtils.toJson(bean, ResponseBean.class));
        }
    }

    public void cancel() {
    }

    /**
     * 请求处理结果 response(JSON DATA类).
     */
    public static class ResponseBean {
        /**
         * errorType is set only on success, where it holds the status.
         */
        int errorType;
        String error;
        boolean isSuccessed;
        public String responseString;
    }

    /**
     * 请求发送前的 data 数据参数.
     */
    public static class RequestBean {
        /**
         * url is required, while headers and data may be absent. data values become strings for
         * form posts and are serialized whole for JSON posts.
         */
        public String url;
        public Map<String, String> headers;
        public Map<String, Object> data;
    }
}
