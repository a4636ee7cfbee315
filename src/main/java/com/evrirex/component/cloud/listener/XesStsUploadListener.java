package com.evrirex.component.cloud.listener;

import com.evrirex.component.cloud.entity.XesCloudResult;

/**
 * 上传回调，都在主线程
 */
public interface XesStsUploadListener {
    /** @param percent 0..100 */
    void onProgress(XesCloudResult result, int percent);

    void onSuccess(XesCloudResult result);

    void onError(XesCloudResult result);
}
