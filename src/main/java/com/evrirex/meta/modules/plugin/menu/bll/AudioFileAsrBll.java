/*
 * Sends recorded audio files to a remote speech recognition engine and routes the finished
 * transcripts back to per-task callbacks. A single shared instance, created lazily through
 * getInstance, initialises the engine with the application context. start registers the shared
 * listener and submits the file for short recognition with punctuation and time offsets enabled.
 * It then stores the caller's callback under the task id the engine returns. When the listener
 * receives a complete result it looks that id up and hands the text to the callback, while stop
 * cancels one task and release closes the engine.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftEngine;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftListener;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftResult;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.util.WeakHashMap;

public class AudioFileAsrBll {
    private static final String TAG = AudioFileAsrBll.class.getSimpleName();


    MLRemoteAftListener aftListener = new MLRemoteAftListener() {
        @Override
        public void onInitComplete(String taskId, Object ext) {
            Loger.d(TAG, "onInitComplete:" + taskId);
        }

        @Override
        public void onUploadProgress(String taskId, double progress, Object ext) {
            Loger.d(TAG, "onUploadProgress:" + taskId + " " + progress);
        }

        @Override
        public void onResult(String taskId, MLRemoteAftResult result, Object ext) {
            // Partial results are ignored; only a complete result reaches the callback.
            if (result.isComplete()) {
                SimpleAudioRegRecordCallback callback = taskListenrs.get(taskId);
                if (null != callback) {
                    Loger.d(TAG, "Result:" + result.getText());
                    callback.onRegSuccess(result.getText());
                } else {
                    Loger.w(TAG, "Callback is null");
                }
            }
        }

        @Override
        public void onError(String taskId, int errorCode, String message) {
            // Errors are only logged; the stored callback is not invoked.
            Loger.d(TAG, "onError:" + taskId);
        }

        @Override
        public void onEvent(String taskId, int eventId, Object ext) {
            Loger.d(TAG, "onEvent:" + taskId + " " + eventId);
        }
    };

    /**
     * Maps task id to callback; as a WeakHashMap it keeps an entry only while its key string is
     * strongly reachable.
     */
    WeakHashMap<String, SimpleAudioRegRecordCallback> taskListenrs = new WeakHashMap<>();

    private MLRemoteAftSetting setting = null;

    public void init(Context context) {
        MLRemoteAftEngine.getInstance().init(context);
    }

    /**
     * The holder class loads on the first call, so the engine is initialised at that point and
     * only once.
     */
    public static AudioFileAsrBll getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final AudioFileAsrBll INSTANCE = new AudioFileAsrBll();
    }

    private AudioFileAsrBll() {
        init(BaseApplication.getContext());
    }

    public String start(File file, SimpleAudioRegRecordCallback listener) {
        Loger.d(TAG, "start" + file.isFile());
        MLRemoteAftEngine engine = MLRemoteAftEngine.getInstance();
        // Register the listener callback.
        engine.setAftListener(aftListener);
        // Create an audio file.
        Uri uri = Uri.fromFile(file);
        // Call the API for speech recognition.
        String taskId = engine.shortRecognize(uri, getSettings());
        // The listener is stored only after shortRecognize returns, so a result for this id can
        // find it only once this put has run.
        taskListenrs.put(taskId, listener);
        return taskId;
    }

    private MLRemoteAftSetting getSettings() {
        /**
         * Set the recognition parameters.
         * enablePunctuation: whether to add punctuation.
         */
        setting = new MLRemoteAftSetting.Factory()
                .enablePunctuation(true).enableWordTimeOffset(true)
                .enableSentenceTimeOffset(true)
                .create();
        // A new setting object is built on every call, and the field keeps only the latest one.
        return setting;
    }

    public void stop(String taskId) {
        MLRemoteAftEngine.getInstance().destroyTask(taskId);
    }

    /**
     * Closes the single engine shared by every task started through this instance.
     */
    public void release() {
        MLRemoteAftEngine.getInstance().close();
    }
}
