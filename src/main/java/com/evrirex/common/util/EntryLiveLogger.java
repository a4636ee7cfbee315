/*
 * Lazily created singleton with no state or behaviour of its own; the nested holder class builds
 * the single instance the first time getInstance is called.
 */
package com.evrirex.common.util;

/**
 * 线上日志使用
 */
public class EntryLiveLogger {

    private static final class InstanceHolder {
        private static final EntryLiveLogger INSTANCE = new EntryLiveLogger();
    }

    public static EntryLiveLogger getInstance() {
        return EntryLiveLogger.InstanceHolder.INSTANCE;
    }

    private EntryLiveLogger() {
    }
}
