/*
 * Adds nothing to BaseStatusObserver; its constructor only narrows the room argument to RtcRoom.
 */
package com.evrirex.meta.base.live.rtc.listener;

import com.evrirex.meta.base.live.rtc.core.room.RtcRoom;

public class DefaultStatusObserver extends BaseStatusObserver {
    public DefaultStatusObserver(RtcRoom rtcRoom) {
        super(rtcRoom);
    }
}
