package com.evrirex.lib.unifylog;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志字段的拼装
 */
public class UnifyLogUtil {

    /** 由 key, value, key, value ... 组成的 Map */
    public static Map<String, String> buildMap(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
