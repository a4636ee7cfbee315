/*
 * Each callback has an empty default, so implementers override only what they need.
 */
package com.evrirex.meta.base.live.rtc.core.room;

public interface RoomListener {

    default void onRoomCreate(IRtcRoom roomImpl) {
    }

    default void onJoinRoom(int code ) {

    }

    default void onError(int error, String message) { }

}
