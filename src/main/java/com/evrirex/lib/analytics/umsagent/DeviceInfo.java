package com.evrirex.lib.analytics.umsagent;

import android.os.Build;
import android.provider.Settings;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 设备信息
 */
public class DeviceInfo {
    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 设备 id（Android ID） */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(ContextManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** 应用不读电话状态，取不到 IMEI，为空串 */
    public static String getDeviceIMEI() {
        return "";
    }

    /** 应用不读电话状态，取不到 IMSI，为空串 */
    public static String getIMSI() {
        return "";
    }
}
