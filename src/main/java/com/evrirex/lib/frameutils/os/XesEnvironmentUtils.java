package com.evrirex.lib.frameutils.os;

import android.os.Environment;

/**
 * 存储环境
 */
public class XesEnvironmentUtils {

    /**
     * 外部存储状态，如 "mounted"
     */
    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            return Environment.MEDIA_UNKNOWN;
        }
    }
}
