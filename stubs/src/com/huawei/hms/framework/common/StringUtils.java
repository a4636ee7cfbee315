package com.huawei.hms.framework.common;

/**
 * Stand-in for the HMS framework's string helper; the app calls only strEquals (null-safe equality).
 */
public class StringUtils {

    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
