/*
 * Named action payload: an action name, an optional parameter name, and a string-keyed map of
 * mixed values. The map is filled by chained put calls and read back by typed getters that return
 * defaults for absent keys.
 */
package com.evrirex.meta.base.live.framework.pluginaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PluginActionData {
    private String actionName;
    private String paramName;
    /**
     * Values keep their boxed types, so each getter must match the put that stored the value; a
     * later put under the same key replaces the earlier value.
     */
    private Map<String, Object> data;

    public PluginActionData(String actionName) {
        this.actionName = actionName;
        data = new HashMap<>();
    }

    public String getActionName() {
        return actionName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    /**
     * Creates a fresh instance on every call; nothing is pooled or reused.
     */
    public static PluginActionData obtainData(String actionName) {
        return new PluginActionData(actionName);
    }

    public PluginActionData putInt(String key, int value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putString(String key, String value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putLong(String key, long value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putBoolean(String key, boolean value) {
        data.put(key, value);
        return this;
    }


    public PluginActionData putByteArray(String key, byte[] value) {
        data.put(key, value);
        return this;
    }


    public PluginActionData putFloat(String key, float value) {
        data.put(key, value);
        return this;
    }

    public PluginActionData putStringList(String key, List<String> value) {
        data.put(key, value);
        return this;
    }


    public boolean getBoolean(String key) {
        Object value = data.get(key);
        // Absent keys give false here, and 0, 0L, 0f or null in the other getters. A present value
        // of another type throws ClassCastException; e.g. putInt("n", 5) followed by getLong("n")
        // fails because an Integer is not a Long.
        if (value == null) {
            return false;
        }
        return (boolean) value;
    }


    public int getInt(String key) {
        Object value = data.get(key);
        if (value == null) {
            return 0;
        }
        return (int) value;
    }

    public String getString(String key) {
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        return (String) value;
    }

    public byte[] getByteArray(String key) {
        final Object value = data.get(key);
        // Unlike the other getters, a value of the wrong type here returns null instead of
        // throwing.
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return null;
    }
    public long getLong(String key) {
        Object value = data.get(key);
        if (value == null) {
            return 0;
        }
        return (long) value;
    }

    public List<String> getStringList(String key) {
        Object value = data.get(key);
        if (value == null) {
            return null;
        }
        // The cast is unchecked, so a list with other element types passes here and fails only
        // when an element is read as a String.
        return (List<String>) value;
    }

    /**
     * Same as putFloat; both store a boxed Float.
     */
    public PluginActionData putfloat(String key, float value) {
        data.put(key, value);
        return this;
    }

    public float getFloat(String key) {
        Object value = data.get(key);
        if (value == null) {
            return 0f;
        }
        return (float) value;
    }
}
