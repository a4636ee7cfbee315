package com.evrirex.common.util;

/**
 * 与 GsonUtils 相同的 Gson 调用（旧名字，部分代码仍在用）。
 */
public class GSONUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GsonUtils.toJson(object);
    }
}
