/*
 * Fans each RoomListener callback out to every registered listener through innerListener, which
 * can be passed wherever a single RoomListener is expected.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import java.util.concurrent.ConcurrentHashMap;

public class RoomListenerHandler {
    /**
     * Only keys matter, so the map acts as a concurrent set: adding a listener twice keeps one
     * entry, and listeners may be added or removed while a callback is iterating without an
     * exception.
     */
    private final ConcurrentHashMap<RoomListener, Integer> mEventHandlerList = new ConcurrentHashMap<>();
    public final RoomListener innerListener = new RoomListener() {


        @Override
        public void onRoomCreate(IRtcRoom rtcRoom) {
            // Listeners are called in hash order, not in registration order.
            for (RoomListener listener : mEventHandlerList.keySet()) {
                listener.onRoomCreate(rtcRoom);
            }
        }

        @Override
        public void onJoinRoom(int code) {
            for (RoomListener listener : mEventHandlerList.keySet()) {
                listener.onJoinRoom(code);
            }
        }

        @Override
        public void onError(int error, String message) {
            for (RoomListener listener : mEventHandlerList.keySet()) {
                listener.onError(error, message);
            }
        }
    };

    public void addListener(RoomListener listener) {
        // ConcurrentHashMap rejects null keys, so a null listener is skipped here instead.
        if (listener != null) {
            mEventHandlerList.put(listener, 0);
        }
    }

    public void removeListener(RoomListener listener) {
        if (listener != null) {
            mEventHandlerList.remove(listener);
        }
    }

    public void removeAll() {
        mEventHandlerList.clear();
    }
}
