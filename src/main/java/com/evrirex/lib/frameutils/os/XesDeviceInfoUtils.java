package com.evrirex.lib.frameutils.os;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class XesDeviceInfoUtils {

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
