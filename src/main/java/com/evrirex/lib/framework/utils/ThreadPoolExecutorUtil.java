package com.evrirex.lib.framework.utils;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局线程池
 */
public class ThreadPoolExecutorUtil {
    private static ThreadPoolExecutor sThreadPoolExecutor;
    private static ThreadPoolExecutor sLightThreadPoolExecutor;
    private static ExecutorService sCacheThreadPoolExecutor;

    public static synchronized void init(Context context, boolean isMainProcess) {
        if (sThreadPoolExecutor != null) {
            return;
        }
        int cpu = Runtime.getRuntime().availableProcessors();
        // 非主进程用较小的池
        int core = isMainProcess ? Math.max(2, cpu) : 2;
        sThreadPoolExecutor = new ThreadPoolExecutor(core, core, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        sThreadPoolExecutor.allowCoreThreadTimeOut(true);
        sLightThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        sLightThreadPoolExecutor.allowCoreThreadTimeOut(true);
        sCacheThreadPoolExecutor = Executors.newCachedThreadPool();
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        init(null, true);
        return sThreadPoolExecutor;
    }

    public static ThreadPoolExecutor getLightThreadPoolExecutor() {
        init(null, true);
        return sLightThreadPoolExecutor;
    }

    public static ExecutorService getCacheThreadPoolExecutor() {
        init(null, true);
        return sCacheThreadPoolExecutor;
    }
}
