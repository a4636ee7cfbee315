/*
 * Keeps one shared main-looper Handler so that any thread can post, delay or cancel runnables that
 * then run on the main thread. createMainHandler instead returns a new Handler on each call.
 */
package com.evrirex.meta.base.live.framework.utils;

import android.os.Handler;
import android.os.Looper;

public class LiveMainHandler {
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 获取到主线程的handler
     */
    public static Handler createMainHandler() {
        // This handler is separate from mHandler, so removeCallbacks below will not cancel
        // runnables posted to it.
        return new Handler(Looper.getMainLooper());
    }

    public static boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // A null runnable is skipped and nothing is removed.
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

}
