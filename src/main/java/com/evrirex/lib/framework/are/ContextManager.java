package com.evrirex.lib.framework.are;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Context 持有者，由 BaseApplication 在启动时设置
 */
public class ContextManager {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
        RunningEnvironment.sAppContext = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
