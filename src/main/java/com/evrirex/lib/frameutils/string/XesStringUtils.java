package com.evrirex.lib.frameutils.string;

public class XesStringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
