/*
 * Six lifecycle states; RoomInfo starts every room in DEFAULT.
 */
package com.evrirex.meta.base.live.rtc.core.room;

public enum RoomState {
    DEFAULT,
    INIT_OVER,
    CONNECTING,
    JOINED,
    LEAVED,
    DESTROY
}
