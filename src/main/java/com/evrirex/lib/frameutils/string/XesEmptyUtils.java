package com.evrirex.lib.frameutils.string;

import java.util.Collection;

/**
 * 判空
 */
public class XesEmptyUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
