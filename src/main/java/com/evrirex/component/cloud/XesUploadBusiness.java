package com.evrirex.component.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.config.AppConfig;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传到云存储：POST 文件内容到上传服务（{cloudPath}/{文件名}），应答 data.url 是文件的访问地址
 */
public class XesUploadBusiness {
    private static final String UPLOAD_URL = AppConfig.NEXT_HOST + "/cloud/upload?path=";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public XesUploadBusiness(Context context) {
    }

    public void asyncUpload(final CloudUploadEntity entity, final XesStsUploadListener listener) {
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final XesCloudResult result = new XesCloudResult();
                File file = entity.getFilePath() != null ? new File(entity.getFilePath()) : null;
                if (file == null || !file.isFile()) {
                    result.setError("1", "文件不存在");
                    post(listener, result, false);
                    return;
                }
                try {
                    String path = entity.getCloudPath() + "/" + file.getName();
                    Request request = new Request.Builder()
                            .url(UPLOAD_URL + URLEncoder.encode(path, "UTF-8"))
                            .post(RequestBody.create(file, MediaType.parse("application/octet-stream")))
                            .build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        JSONObject json = new JSONObject(response.body().string());
                        if (json.optInt("stat") == 1) {
                            result.setHttpPath(json.getJSONObject("data").getString("url"));
                        } else {
                            result.setError(String.valueOf(json.optInt("code")), json.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    result.setError("2", String.valueOf(e.getMessage()));
                }
                post(listener, result, result.getHttpPath() != null);
            }
        });
    }

    private void post(final XesStsUploadListener listener, final XesCloudResult result, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onProgress(result, 100);
                    listener.onSuccess(result);
                } else {
                    listener.onError(result);
                }
            }
        });
    }
}
