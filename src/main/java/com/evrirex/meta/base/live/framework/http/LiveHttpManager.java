/*
 * Sends live-classroom HTTP posts through BaseHttpBusiness after merging defaults registered on
 * this instance: body params, header params, and business params that are injected into the JSON
 * body. JSON sends apply all three, while form posts apply only body params. Object sends
 * serialize with JsonUtil and then take the JSON path. Delayed variants post the same call to a
 * Handler, which runs it later on that Handler's thread, or they send at once when the delay is
 * not positive. The sendPost override logs how long the base call takes to return.
 */
package com.evrirex.meta.base.live.framework.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveHttpManager extends BaseHttpBusiness implements LiveHttpAction, LiveHttpDelayAction {

    public static final String COURSEWARE = "courseware";

    String TAG = "LiveHttpManager";
    private final Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * Filled only through the add* methods. Each merge keeps any value the request already has for
     * the same key, so request values win and re-sending the same params object adds nothing
     * twice.
     */
    HashMap<String, String> defaultBodyParams = new HashMap<>();
    HashMap<String, String> defaultHeaderParams = new HashMap<>();
    HashMap<String, Object> defaultBusinessParams = new HashMap<>();
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this manager; that thread must have a Looper, and delayed sends run on it.
     */
    private Handler mDelayHandler = new Handler();

    public LiveHttpManager(Context context) {
        super(context);
    }

    public void addBodyParam(String key, String value) {
        defaultBodyParams.put(key, value);
    }

    public void addBusinessParams(String key, Object value) {
        defaultBusinessParams.put(key, value);
    }

    /**
     * Merges business defaults into the request's JSON text as top-level keys: it parses the text,
     * adds the absent keys and writes the result back. For example, defaults {a:1,b:2} with json
     * {"a":5} give {"a":5,"b":2}. Empty JSON or no defaults leaves the request unchanged.
     */
    private void setDefBusinessParams(HttpRequestParams requestParams) {
        if (TextUtils.isEmpty(requestParams.getJson()) || null == defaultBusinessParams || defaultBusinessParams.size() <= 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(requestParams.getJson());
            for (String key : defaultBusinessParams.keySet()) {
                if (jsonObject.has(key)) {
                    continue;
                }
                jsonObject.put(key, defaultBusinessParams.get(key));
            }
            requestParams.setJson(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each default body param into the request unless the request's body map already holds
     * that key; a skipped key is only logged.
     */
    public void setDefaultParameter(HttpRequestParams requestParams) {
        for (String key : defaultBodyParams.keySet()) {
            Map<String, String> paras = requestParams.getBodyParams();
            if (paras != null && paras.containsKey(key)) {
                logger.d("setDefaultParameter:key=" + key);
            } else {
                requestParams.addBodyParam(key, defaultBodyParams.get(key));
            }
        }
    }

    @Override
    public void sendPostDefault(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        setDefaultParameter(requestParams);
        sendPost(url, requestParams, callBack);
    }

    @Override
    public void sendJsonPostDefault(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        setDefaultParameter(requestParams);
        setDefaultHeaderParams(requestParams);
        // The three merges mutate the caller's params object, not a copy.
        setDefBusinessParams(requestParams);
        sendJsonPost(url, requestParams, callBack);
    }

    @Override
    public void sendJsonPostDefaultWithAutoRetry(final String url, final HttpRequestParams requestParams, final HttpCallBack callBack) {
        // Delegates with the base class's createDefaultRetryParams(), so both retry overloads
        // merge defaults the same way.
        sendJsonPostDefaultWithAutoRetry(url, requestParams, createDefaultRetryParams(), callBack);
    }

    @Override
    public void sendJsonPostDefaultWithAutoRetry(String url, HttpRequestParams requestParams,
                                                 RetryerParams retryParams, HttpCallBack callBack) {
        setDefaultParameter(requestParams);
        setDefaultHeaderParams(requestParams);
        setDefBusinessParams(requestParams);
        sendJsonPost(url, requestParams, retryParams, callBack);
    }

    @Override
    public void sendJsonPost(final String url, final Object object, final HttpCallBack callBack) {
        // Wraps the object as JSON text in fresh params, so the later merges never touch the
        // caller's object.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.setJson(JsonUtil.toJson(object));
        sendJsonPostDefault(url, requestParams, callBack);
    }

    @Override
    public void sendPostDefault(final String url, final HttpRequestParams requestParams, final long delayMilli, final HttpCallBack callBack) {
        // Only a positive delay defers the send. The params object is captured by reference, so
        // changes the caller makes before the delay ends are what gets sent.
        if (delayMilli > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendPostDefault(url, requestParams, callBack);
                }
            }, delayMilli);
        } else {
            sendPostDefault(url, requestParams, callBack);
        }
    }

    @Override
    public void sendJsonPost(final String url, final Object object, final long delayMilli, final HttpCallBack callBack) {
        if (delayMilli > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The object is serialized only when the runnable runs, so its state at that
                    // moment is sent.
                    sendJsonPost(url, object, callBack);
                }
            }, delayMilli);
        } else {
            sendJsonPost(url, object, callBack);
        }
    }

    @Override
    public void sendJsonPostDefault(final String url, final HttpRequestParams requestParams, final long delayMilli, final HttpCallBack callBack) {
        if (delayMilli > 0) {
            mDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendJsonPostDefault(url, requestParams, callBack);
                }
            }, delayMilli);
        } else {
            sendJsonPostDefault(url, requestParams, callBack);
        }
    }

    public void addHeaderParams(String key, String value) {
        defaultHeaderParams.put(key, value);
    }

    /**
     * 设置默认的请求头参数
     */
    private void setDefaultHeaderParams(HttpRequestParams requestParams) {
        // Header defaults follow the body rule: a key already present in the request is left as
        // the request set it.
        if (null == defaultHeaderParams || defaultHeaderParams.size() <= 0) {
            return;
        }
        for (String key : defaultHeaderParams.keySet()) {
            Map<String, String> headParams = requestParams.getHeaderParams();
            if (null != headParams && headParams.containsKey(key)) {
                continue;
            }
            requestParams.addHeaderParam(key, defaultHeaderParams.get(key));
        }
    }

    @Override
    public void sendPost(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        // The logged time covers only the return of super.sendPost, not the arrival of the
        // callback.
        long beginTime = System.currentTimeMillis();
        super.sendPost(url, requestParams, callBack);
        long endTime = System.currentTimeMillis();
        logger.d("sendPost:time=" + (endTime - beginTime) + ",url=" + url);
    }
}
