/*
 * Holds loosely typed key-value data in one HashMap. Put methods store boxed values and return
 * this for chaining. Get methods return a fixed default (false, 0, 0L, 0f or null) when a key is
 * missing or maps to null. Opt methods return the caller's default only when the key is absent.
 * Every read casts back to the requested type, so a key must be read with the type it was stored
 * with.
 */
package com.evrirex.meta.base.live.framework.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveRoomTempData {

    private Map<String, Object> data = new HashMap<>();

    public LiveRoomTempData() {
    }

    /**
     * A later put under the same key replaces the earlier value, whatever its type.
     */
    public LiveRoomTempData putInt(String key, int value) {
        data.put(key, value);
        return this;
    }

    public LiveRoomTempData putString(String key, String value) {
        data.put(key, value);
        return this;
    }

    public LiveRoomTempData putLong(String key, long value) {
        data.put(key, value);
        return this;
    }

    public LiveRoomTempData putBoolean(String key, boolean value) {
        data.put(key, value);
        return this;
    }

    public LiveRoomTempData putByteArray(String key, byte[] value) {
        data.put(key, value);
        return this;
    }

    public LiveRoomTempData putStringList(String key, List<String> value) {
        data.put(key, value);
        return this;
    }

    public boolean containskey (String key) {
        return data.containsKey(key);
    }

    public boolean getBoolean(String key) {
        Object object = data.get(key);
        return object == null ? false : (boolean) object;
    }

    public int getInt(String key) {
        Object object = data.get(key);
        return object == null ? 0 : (int) object;
    }

    public String getString(String key) {
        Object object = data.get(key);
        return object == null ? null : (String) object;
    }

    public long getLong(String key) {
        Object object = data.get(key);
        // The cast unboxes through Long, so putInt("k", 5) followed by getLong("k") throws
        // ClassCastException instead of widening to 5L.
        return object == null ? 0L : (long) object;
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    public List<String> getStringList(String key) {
        Object object = data.get(key);
        return object == null ? null : (List<String>) object;
    }

    /** 添加float */
    public LiveRoomTempData putfloat(String key, float value) {
        data.put(key, value);
        return this;
    }

    /** 获取float */
    public float getfloat(String key) {
        Object object = data.get(key);
        return object == null ? 0f : (float) object;
    }

    /**
     * containskey is true for a key stored with null, so after putString("k", null),
     * optString("k", "x") returns null, not "x".
     */
    public boolean optBoolean(String key, boolean defaultValue) {
        return containskey(key) ? (boolean) data.get(key) : defaultValue;
    }

    public float optFloat(String key, float defaultValue) {
        return containskey(key) ? (float) data.get(key) : defaultValue;
    }

    public int optInt(String key, int defaultValue) {
        return containskey(key) ? (int) data.get(key) : defaultValue;
    }

    public String optString(String key, String defaultValue) {
        return containskey(key) ? (String) data.get(key) : defaultValue;
    }

    public long optLong(String key, long defaultValue) {
        return containskey(key) ? (long) data.get(key) : defaultValue;
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    public List<String> optStringList(String key, List<String> defaultValue) {
        return containskey(key) ? (List<String>) data.get(key) : defaultValue;
    }

}
