/*
 * Receives global room notifications. Both methods have empty default bodies, so implementers
 * override only what they need.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;

public interface RtcGlobalListener {

    default void onNotifyEngineChange(IRtcRoom mRtcRoom) {
    }

    default void onRoomActiveStateChange(IRtcRoom mRtcRoom, boolean isActive) {
    }

}
