package com.evrirex.lib.framework.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内共享的键值表
 */
public class ThreadMap {
    private static final ThreadMap INSTANCE = new ThreadMap();
    private final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<>();

    public static ThreadMap getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Object getKey(String key) {
        return map.get(key);
    }
}
