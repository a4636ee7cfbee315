/*
 * Fans out silence detection results to registered SilenceListener instances. The event source is
 * given innerListener, which forwards each onDetection call to every current key of the map.
 * Listeners can be added or removed while dispatch is running.
 */
package com.evrirex.meta.base.live.rtc.listener;

import java.util.concurrent.ConcurrentHashMap;

public class SilenceListenerHandler {
    /**
     * The map acts as a set of listeners, and its value 0 is never read. A duplicate add keeps one
     * entry, and a null add or remove is skipped because the map rejects null keys.
     */
    private final ConcurrentHashMap<SilenceListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public final SilenceListener innerListener = new SilenceListener() {
        @Override
        public void onDetection(long uid, boolean silent) {
            for (SilenceListener listener : mEventHandlerList.keySet()) {
                listener.onDetection(uid, silent);
            }
        }
    };

    public void addListener(SilenceListener listener) {
        if (listener == null) {
            return;
        }
        mEventHandlerList.put(listener, 0);
    }

    public void removeListener(SilenceListener listener) {
        if (listener == null) {
            return;
        }
        mEventHandlerList.remove(listener);
    }

    /**
     * Counts distinct registered listeners. innerListener itself is not part of this count.
     */
    public int size() {
        return this.mEventHandlerList.size();
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
