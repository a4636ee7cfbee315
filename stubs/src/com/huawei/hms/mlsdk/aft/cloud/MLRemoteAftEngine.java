package com.huawei.hms.mlsdk.aft.cloud;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ML Kit's cloud transcription of short audio files. It recognises no words: for a file it answers
 * the text computed from the input, its length ("语音文件N字节"), as one complete result; a missing or empty file
 * ends the task with onError(ERR_NO_SOUND). Callbacks come on the main thread; destroyTask drops a task's result.
 */
public class MLRemoteAftEngine {
    public static final int ERR_NO_SOUND = 259;
    private static final MLRemoteAftEngine INSTANCE = new MLRemoteAftEngine();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Set<String> destroyed = new HashSet<>();
    private MLRemoteAftListener listener;

    public static MLRemoteAftEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setAftListener(MLRemoteAftListener listener) {
        this.listener = listener;
    }

    public String shortRecognize(Uri uri, MLRemoteAftSetting setting) {
        final String taskId = "aft_" + ids.incrementAndGet();
        final File file = uri == null || uri.getPath() == null ? null : new File(uri.getPath());
        final MLRemoteAftListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (destroyed) {
                    if (destroyed.remove(taskId)) {
                        return;
                    }
                }
                if (l == null) {
                    return;
                }
                if (file == null || file.length() == 0) {
                    l.onError(taskId, ERR_NO_SOUND, "no sound");
                } else {
                    l.onResult(taskId, new MLRemoteAftResult("语音文件" + file.length() + "字节", true), null);
                }
            }
        });
        return taskId;
    }

    public void destroyTask(String taskId) {
        synchronized (destroyed) {
            destroyed.add(taskId);
        }
    }

    public void close() {
        listener = null;
    }
}
