package com.evrirex.lib.framework.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class DeviceUtils {

    /** 是否平板（大屏） */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 总内存，单位 MB */
    public static int getTotalRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return (int) (info.totalMem / 1024 / 1024);
    }
}
