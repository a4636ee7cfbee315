package com.evrirex.common.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 批量下载：一批任务在后台依次下载（先写 .tmp，完成后改名为保存路径），进度和结果在主线程回调。
 * 任一任务失败则整批失败。
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    private static DownloadHelper sInstance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadHelper();
        }
        return sInstance;
    }

    /**
     * @param threadCount 同时进行的批次数
     */
    public synchronized void downloadBatchNow(int threadCount, List<TaskEntity> tasks, final ObserverV2 observer) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, threadCount));
        }
        final List<TaskEntity> batch = new ArrayList<>(tasks);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < batch.size(); i++) {
                    if (!download(batch.get(i), i + 1, batch.size(), observer)) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                observer.onFailure();
                            }
                        });
                        return;
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onSuccess();
                    }
                });
            }
        });
    }

    private boolean download(final TaskEntity task, final int curCount, final int totalCount, final ObserverV2 observer) {
        File dst = new File(task.getDstPath());
        File tmp = new File(task.getDstPath() + ".tmp");
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(task.getFileUrl()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Loger.w(TAG, "download " + task.getFileUrl() + " failed: " + response.code());
                return false;
            }
            final long total = response.body().contentLength();
            long cur = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    cur += n;
                    final long curLength = cur;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onPercent(curCount, curLength, total);
                            observer.onPercent(task.getFileUrl(), total > 0 ? curLength * 100d / total : 0, curLength, total, curCount, totalCount);
                        }
                    });
                }
            }
            return tmp.renameTo(dst);
        } catch (Exception e) {
            Loger.w(TAG, "download " + task.getFileUrl() + " failed", e);
            tmp.delete();
            return false;
        }
    }

    /**
     * 进度：第一个 onPercent 为第几个任务及其已下载/总字节，第二个另有任务 id、百分比（0~100）和任务总数
     */
    public interface ObserverV2 {
        void onPercent(int curCount, long curLength, long totalLength);

        void onPercent(String taskId, double percent, long curLength, long totalLength, int curCount, int totalCount);

        void onSuccess();

        void onFailure();
    }
}
