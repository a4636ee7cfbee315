package com.evrirex.meta.modules.plugin.chat.emoji;

import android.util.LruCache;

/**
 * 表情消息的缓存：同一发送人的同一段文字只解析一次；切换课堂模式时清空
 */
public class EmojiRequestManager {
    private static final EmojiRequestManager INSTANCE = new EmojiRequestManager();
    private final LruCache<String, CharSequence> mLruCache = new LruCache<>(100);

    public static EmojiRequestManager getInstance() {
        return INSTANCE;
    }

    CharSequence get(String key) {
        return mLruCache.get(key);
    }

    void put(String key, CharSequence text) {
        mLruCache.put(key, text);
    }

    public void resetLruCache() {
        mLruCache.evictAll();
    }
}
