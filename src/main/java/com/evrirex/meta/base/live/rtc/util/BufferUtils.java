/*
 * Joins arrays end to end into a new array: concat takes two byte arrays, and concatAll takes any
 * number of object arrays of one element type and keeps them in argument order.
 */
package com.evrirex.meta.base.live.rtc.util;

import java.util.Arrays;

public class BufferUtils {

    public static <T> byte[] concat(byte[] first, byte[] second) {
        // If either side is null, the other array itself is returned, not a copy, so the caller
        // then shares that instance.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        // For example, lengths 2, 3 and 1 give a 6-slot result: first fills slots 0 to 1, and each
        // later array starts at the running offset, here 2 and then 5.
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
