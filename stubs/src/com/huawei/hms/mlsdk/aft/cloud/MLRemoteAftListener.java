package com.huawei.hms.mlsdk.aft.cloud;

/**
 * Stand-in for ML Kit's audio file transcription listener (the callbacks the app implements).
 */
public interface MLRemoteAftListener {
    void onInitComplete(String taskId, Object ext);

    void onUploadProgress(String taskId, double progress, Object ext);

    void onResult(String taskId, MLRemoteAftResult result, Object ext);

    void onError(String taskId, int errorCode, String message);

    void onEvent(String taskId, int eventId, Object ext);
}
