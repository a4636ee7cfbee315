package com.evrirex.common.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 本地键值存储。mode 1：当前用户的数据；mode 2：全应用共用的数据。
 */
public class ShareDataManager {
    public static final int SHAREDATA_USER = 1;
    public static final int SHAREDATA_APP = 2;

    private static ShareDataManager sInstance;
    private String userSpName = "default";

    public static synchronized ShareDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareDataManager();
        }
        return sInstance;
    }

    /** 切换当前用户的存储（登录后以用户 id 命名） */
    public void setUserSpName(String name) {
        userSpName = name;
    }

    private SharedPreferences sp(int mode) {
        String name = mode == SHAREDATA_USER ? "xes_share_data_user_" + userSpName : "xes_share_data";
        return ContextManager.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def, int mode) {
        return sp(mode).getInt(key, def);
    }

    public long getLong(String key, long def, int mode) {
        return sp(mode).getLong(key, def);
    }

    public String getString(String key, String def, int mode) {
        return sp(mode).getString(key, def);
    }

    /** 与 put(key, value, mode, commit) 成对：值按原样存取 */
    public String getString(String key, String def, int mode, boolean commit) {
        return getString(key, def, mode);
    }

    public boolean getBoolean(String key, boolean def, int mode) {
        return sp(mode).getBoolean(key, def);
    }

    public void put(String key, String value, int mode) {
        sp(mode).edit().putString(key, value).apply();
    }

    public void put(String key, int value, int mode) {
        sp(mode).edit().putInt(key, value).apply();
    }

    public void put(String key, long value, int mode) {
        sp(mode).edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value, int mode) {
        sp(mode).edit().putBoolean(key, value).apply();
    }

    /** commit 为 true 时同步写入 */
    public void put(String key, int value, int mode, boolean commit) {
        SharedPreferences.Editor editor = sp(mode).edit().putInt(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** commit 为 true 时同步写入 */
    public void put(String key, long value, int mode, boolean commit) {
        SharedPreferences.Editor editor = sp(mode).edit().putLong(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** commit 为 true 时同步写入 */
    public void put(String key, String value, int mode, boolean commit) {
        SharedPreferences.Editor editor = sp(mode).edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void remove(String key, int mode) {
        sp(mode).edit().remove(key).apply();
    }
}
