package com.evrirex.common.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置中心下发的开关；本构建没有配置中心，未下发的键取到 null
 */
public class PzcenterBll {
    private static PzcenterBll sInstance;
    private final Map<String, String> mConfigure = new HashMap<>();

    public static synchronized PzcenterBll getInstance() {
        if (sInstance == null) {
            sInstance = new PzcenterBll();
        }
        return sInstance;
    }

    public synchronized String getConfigure(String key) {
        return mConfigure.get(key);
    }
}
