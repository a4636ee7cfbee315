package com.evrirex.lib.framework.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Object jsonToObject(String json, Class<?> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
