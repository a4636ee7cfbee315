/*
 * Divides a millisecond count by a unit size and drops the remainder, so 2500 by 1000 gives 2.
 */
package com.evrirex.meta.base.live.framework.utils;

public class LiveConvertUtils {
    public static long millis2TimeSpan(long millis, int type) {
        return millis / type;
    }
}
