package com.evrirex.common.util;

/**
 * 调试开关，正式包中都为关闭：
 * lockModRes 锁定课程模块（不预下载），allowEnterCourse 任何讲次都可进教室，allowProfileUnUnity 不让 unity 开课。
 */
public class NextDebugParamsManager {
    private static NextDebugParamsManager sInstance;
    private boolean lockModRes;
    private boolean allowEnterCourse;
    private boolean allowProfileUnUnity;

    public static synchronized NextDebugParamsManager getInstance() {
        if (sInstance == null) {
            sInstance = new NextDebugParamsManager();
        }
        return sInstance;
    }

    public boolean isLockModRes() {
        return lockModRes;
    }

    public boolean isAllowEnterCourse() {
        return allowEnterCourse;
    }

    public boolean isAllowProfileUnUnity() {
        return allowProfileUnUnity;
    }
}
