package com.evrirex.common.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 的简便调用。按 Class 解析失败时记日志并返回 null（Unity 和 IRC 的消息可能不是 JSON）；
 * 按 Type 解析失败时抛出 Gson 的异常，由调用方捕获并回退。
 */
public class GsonUtils {

    private static final String TAG = "GsonUtils";
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(GSON, json, clazz);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.w(TAG, "fromJson " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }
}
