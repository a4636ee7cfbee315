package com.evrirex.common.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadMap;

/**
 * 应用基类，持有全局 Context
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextManager.init(this);
        // 启动耗时记录，LaunchActivity 取出后追加
        ThreadMap.getInstance().put("methodTimeListEntity", new MethodTimeListEntity());
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public Application getApplication() {
        return this;
    }

    public ShareDataManager getShareDataManager() {
        return ShareDataManager.getInstance();
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
