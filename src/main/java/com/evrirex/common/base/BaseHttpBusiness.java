package com.evrirex.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.RetryerParams;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求的基类（okhttp）。请求在后台线程执行，结果在主线程回调 HttpCallBack：
 * 应答 stat 为 1 回调 onPmSuccess，其它 stat 回调 onPmError，网络错误、HTTP 错误码或应答不是 JSON 回调 onPmFailure。
 * 已登录时每个请求带请求头 tal_token（当前用户的 token），后台据此识别用户。
 */
public class BaseHttpBusiness {

    private static final String TAG = "BaseHttpBusiness";
    private static final String TOKEN_HEADER = "tal_token";
    /** onPmFailure 的提示文字 */
    public static final String FAILURE_MSG = "网络出错，请稍后重试";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseHttpBusiness");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected Context mContext;

    public BaseHttpBusiness(Context context) {
        mContext = context;
    }

    /** 表单 POST */
    public void sendPost(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> body = requestParams.getBodyParams();
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        send(newRequest(url, requestParams).post(form.build()).build(), requestParams, null, callBack);
    }

    /** JSON POST：请求体为 setJson 的内容，没有时由 addBodyParam 的参数组成 JSON 对象 */
    public void sendJsonPost(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        sendJsonPost(url, requestParams, null, callBack);
    }

    /** JSON POST，请求失败时按 retryParams 重试 */
    public void sendJsonPost(String url, HttpRequestParams requestParams, RetryerParams retryParams, HttpCallBack callBack) {
        String json = requestParams.getJson();
        if (json == null) {
            Map<String, String> body = requestParams.getBodyParams();
            json = body == null ? "{}" : new JSONObject(body).toString();
        }
        send(newRequest(url, requestParams).post(RequestBody.create(json, JSON)).build(), requestParams, retryParams, callBack);
    }

    /** GET，addBodyParam 的参数放在查询串里 */
    public void sendGet(String url, HttpRequestParams requestParams, HttpCallBack callBack) {
        HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
        Map<String, String> body = requestParams.getBodyParams();
        if (body != null) {
            for (Map.Entry<String, String> entry : body.entrySet()) {
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(newRequest(httpUrl.build().toString(), requestParams).get().build(), requestParams, null, callBack);
    }

    /** 默认重试：失败后等 1 秒再试，最多 3 次，10 秒内 */
    protected RetryerParams createDefaultRetryParams() {
        return RetryerParamsBuilder.newBuilder()
                .withRetryStrategy(RetryStrategies.xesOpRetry())
                .withWaitStrategy(WaitStrategies.fixedWait(1L, TimeUnit.SECONDS))
                .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 10L, TimeUnit.SECONDS))
                .build();
    }

    private Request.Builder newRequest(String url, HttpRequestParams requestParams) {
        Request.Builder builder = new Request.Builder().url(url);
        String token = UserBll.getInstance().getTalToken();
        if (token != null && !token.isEmpty()) {
            builder.header(TOKEN_HEADER, token);
        }
        Map<String, String> headers = requestParams.getHeaderParams();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private void send(final Request request, HttpRequestParams requestParams, final RetryerParams retryParams,
                      final HttpCallBack callBack) {
        int timeOut = requestParams.getWriteAndReadTimeOut();
        final OkHttpClient client = timeOut > 0 ? CLIENT.newBuilder()
                .readTimeout(timeOut, TimeUnit.SECONDS).writeTimeout(timeOut, TimeUnit.SECONDS).build() : CLIENT;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                long begin = System.currentTimeMillis();
                int attempts = 0;
                while (true) {
                    attempts++;
                    try {
                        deliver(request, new ResponseEntity(execute(client, request)), null, callBack);
                        return;
                    } catch (Exception e) {
                        long elapsed = System.currentTimeMillis() - begin;
                        if (retryParams == null || !retryParams.shouldRetry(true, attempts, elapsed)) {
                            deliver(request, null, e, callBack);
                            return;
                        }
                        Log.d(TAG, "retry " + request.url() + " after " + e);
                        try {
                            Thread.sleep(retryParams.waitMillis(attempts));
                        } catch (InterruptedException ie) {
                            deliver(request, null, ie, callBack);
                            return;
                        }
                    }
                }
            }
        });
    }

    private static String execute(OkHttpClient client, Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    private void deliver(final Request request, final ResponseEntity entity, final Throwable error, final HttpCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (error != null) {
                    Log.w(TAG, request.url() + " failed: " + error);
                    callBack.onPmFailure(error, FAILURE_MSG);
                } else if (entity.isStatus()) {
                    try {
                        callBack.onPmSuccess(entity);
                    } catch (Exception e) {
                        Log.e(TAG, request.url() + " onPmSuccess", e);
                    }
                } else {
                    Log.w(TAG, request.url() + " error: " + entity.getResult());
                    callBack.onPmError(entity);
                }
            }
        });
    }
}
