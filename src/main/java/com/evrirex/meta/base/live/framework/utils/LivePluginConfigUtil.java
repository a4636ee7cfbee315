/*
 * Each helper parses the JSON text again from scratch and reads one top-level key. It returns a
 * fallback when the text or key is null or empty, when the text is not a valid JSON object, or
 * when the key is missing or has an unsuitable type. The fallback is an empty string, the caller's
 * default, 0 or null, depending on the helper. Reading several keys from one string parses it once
 * per call.
 */
package com.evrirex.meta.base.live.framework.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：从json字符串中解析数据
 */

public class LivePluginConfigUtil {
    public static String getStringValue(String jsonString, String key) {
        String stringValue = "";
        // Empty input returns before any parsing, so no exception is printed for it.
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(key)) {
            return stringValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optString turns non-string values into text, so {"k":5} gives "5".
            stringValue = jsonObject.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringValue;
    }

    public static String getStringValue(String jsonString, String key, String defaultValue) {
        String stringValue = defaultValue;
        // Empty input returns the caller's default, the same as a missing key does.
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(key)) {
            return stringValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            stringValue = jsonObject.optString(key, stringValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringValue;
    }

    public static int getIntValue(String jsonString, String key) {
        int intValue = 0;
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(key)) {
            return intValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optInt converts numbers and numeric strings: "12" gives 12, 3.9 gives 3, and "abc"
            // falls back to 0. The result cannot tell a stored 0 from a missing key.
            intValue = jsonObject.optInt(key, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intValue;
    }


    public static JSONObject getJSONObjectValue(String jsonString, String key) {
        JSONObject jsonObjectValue = null;
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(key)) {
            return jsonObjectValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // If the key holds a value that is not an object, such as a string or an array, the
            // result is null.
            jsonObjectValue = jsonObject.optJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectValue;
    }

    public static JSONArray getJSONArrayValue(String jsonString, String key) {
        JSONArray jsonArrayValue = null;
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(key)) {
            return jsonArrayValue;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // If the key exists but its value is not an array, the result is null.
            jsonArrayValue = jsonObject.optJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArrayValue;
    }

}
