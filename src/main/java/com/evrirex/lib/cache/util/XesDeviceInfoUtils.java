package com.evrirex.lib.cache.util;

import android.content.Context;
import android.os.Build;

/**
 * 设备的 CPU 架构信息
 */
public class XesDeviceInfoUtils {

    /** 首选 ABI，如 arm64-v8a */
    public static String getCpu(Context context) {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** 可加载的 so 类型：64 位或 32 位 */
    public static String getSoType(Context context) {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }
}
