package com.evrirex.lib.framework.launchTask.task;

import android.content.Context;

/**
 * 启动任务，由 TaskDispatcher 或 DelayInitDispatcher 执行
 */
public abstract class Task implements Runnable {
    protected Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }
}
