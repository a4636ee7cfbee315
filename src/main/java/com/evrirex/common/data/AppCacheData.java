package com.evrirex.common.data;

import android.app.Activity;

/**
 * 进程内缓存的页面
 */
public class AppCacheData {
    private static Activity homeActivity;

    public static Activity getHomeActivity() {
        return homeActivity;
    }
}
