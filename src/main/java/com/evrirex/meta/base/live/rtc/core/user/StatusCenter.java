/*
 * Keeps one lazily created status object per user id, so every caller asking for the same id
 * shares and mutates a single instance. Every lookup and creation goes through one inner map
 * stored under the fixed key "empty", whatever room code is passed. getUserAllStatus scans all
 * keys, and clearUserAllStatus drops everything at once.
 */
package com.evrirex.meta.base.live.rtc.core.user;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StatusCenter {

    // key:房间: 用户 id:状态
    private Map<String, Map<Long, UserRTCStatus>> wholeMap = new ConcurrentHashMap<>();

    /**
     * The first call for an id builds and caches an instance of cls; later calls return the cached
     * object even if cls differs, so the cast to T can fail at the call site.
     */
    public synchronized <T extends UserRTCStatus> T getUserStatus(String roomCode, long userId, Class cls) {
        // 所有状态都存放在同一个 "empty" 键下，roomCode 不参与区分
        Map<Long, UserRTCStatus> userMap = wholeMap.get("empty");
        if(userMap == null) {
            if(userMap == null) {
                userMap = new ConcurrentHashMap<>();
            }
            wholeMap.put("empty", userMap);
        }

        if(userMap.containsKey(userId)) {
            return (T) userMap.get(userId);
        }

        T t = (T) getInstanceOfT(userId, cls);
        userMap.put(userId, t);
        return t;
    }

    public List<Pair<UserRTCStatus, String>> getUserAllStatus(long userId) {
        List<Pair<UserRTCStatus, String>> statuses = new ArrayList<>();
        Set<String> keys = wholeMap.keySet();
        for(String key : keys) {
            Map<Long, UserRTCStatus> userMap = wholeMap.get(key);

            if(userMap == null || !userMap.containsKey(userId)) {
                continue;
            }
            statuses.add(new Pair<>(userMap.get(userId), key));
        }

        return statuses;
    }

    public synchronized <T extends UserRTCStatus> Map<Long, T> getAllUserStatus(String roomCode, Class<T> cls) {
        // 与 getUserStatus 一致，只使用 "empty" 键
        Map<Long, UserRTCStatus> userMap = wholeMap.get("empty");

        if(userMap == null) {
            userMap = new ConcurrentHashMap<>();
            wholeMap.put("empty", userMap);
        }

        // Returns the live inner map, so writes through it change the cached statuses directly.
        return (Map<Long, T>) userMap;
    }

    private <T extends UserRTCStatus> T getInstanceOfT(long userId, Class<T> cls) {
        try {
            T t = cls.newInstance();
            // The cast truncates ids outside the int range.
            t.setStuId((int)userId);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearUserAllStatus() {
        wholeMap.clear();
    }
}
