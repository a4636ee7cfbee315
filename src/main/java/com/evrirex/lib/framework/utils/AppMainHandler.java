package com.evrirex.lib.framework.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class AppMainHandler {

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
