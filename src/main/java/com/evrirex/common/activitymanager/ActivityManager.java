package com.evrirex.common.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 应用的页面栈状态：从第一次取实例起，数着已 start 未 stop 的页面
 */
public class ActivityManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityManager sInstance;
    private int mStartedCount;

    public static synchronized ActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityManager();
            ContextManager.getApplication().registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** 应用是否在前台（有页面可见） */
    public boolean isFront() {
        return mStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
