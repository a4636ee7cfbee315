/*
 * Fans out global room events to any number of registered RtcGlobalListener instances. Only
 * innerListener is meant to be given to the event source. Each of its callbacks walks the current
 * key set and forwards the same arguments to every listener.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;

import java.util.concurrent.ConcurrentHashMap;

public class RtcGlobalHandler {
    /**
     * Used as a concurrent set: keys are the listeners, and the Integer value is always 0 and
     * never read. Adding the same listener twice keeps one entry. Dispatch order is not defined.
     */
    private final ConcurrentHashMap<RtcGlobalListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public final RtcGlobalListener innerListener = new RtcGlobalListener() {
        @Override
        public void onNotifyEngineChange(IRtcRoom room) {
            // ConcurrentHashMap iteration is weakly consistent, so a listener that adds or removes
            // listeners during dispatch does not cause a ConcurrentModificationException.
            for (RtcGlobalListener listener : mEventHandlerList.keySet()) {
                listener.onNotifyEngineChange(room);
            }
        }

        @Override
        public void onRoomActiveStateChange(IRtcRoom room, boolean isActive) {
            for (RtcGlobalListener listener : mEventHandlerList.keySet()) {
                listener.onRoomActiveStateChange(room, isActive);
            }
        }
    };

    public void addListener(RtcGlobalListener listener) {
        // ConcurrentHashMap rejects null keys with a NullPointerException, so null is ignored here
        // instead.
        if (listener == null) {
            return;
        }
        mEventHandlerList.put(listener, 0);
    }

    public void removeListener(RtcGlobalListener listener) {
        if (listener == null) {
            return;
        }
        mEventHandlerList.remove(listener);
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
