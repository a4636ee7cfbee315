package com.evrirex.common.redpoint;

import java.util.HashMap;
import java.util.Map;

/**
 * 数字红点（未读数），按消息类型记录；退出登录时清空
 */
public class DigitRedPointMsgManager {
    private static DigitRedPointMsgManager sInstance;
    private final Map<String, Integer> counts = new HashMap<>();

    public static synchronized DigitRedPointMsgManager getInstance() {
        if (sInstance == null) {
            sInstance = new DigitRedPointMsgManager();
        }
        return sInstance;
    }

    public synchronized void clear() {
        counts.clear();
    }
}
