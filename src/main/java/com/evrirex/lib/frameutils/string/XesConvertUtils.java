package com.evrirex.lib.frameutils.string;

/**
 * 类型转换
 */
public class XesConvertUtils {

    /**
     * 转 int，转不了时返回 defaultValue
     */
    public static int tryParseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 转 long，转不了时返回 defaultValue
     */
    public static long tryParseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
