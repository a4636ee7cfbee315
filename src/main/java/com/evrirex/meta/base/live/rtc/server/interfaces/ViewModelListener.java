package com.evrirex.meta.base.live.rtc.server.interfaces;

import com.evrirex.meta.base.live.rtc.core.room.IRtcRoom;

/**
 * Create, join success, volume and invalidate must be implemented. The per-uid callbacks default
 * to no-ops.
 */
public interface ViewModelListener {

    void rtcRoomCreate(IRtcRoom room);

    /**
     * The code is the room's join result (for example 0 or ErrorCode.CODE_ROOM_EXISTED), not a
     * uid.
     */
    void rtcRoomJoinOnSuccess(IRtcRoom room, int code);

    default void localUserJoindWithUid(long uid) {
    }

    default void remoteUserJoinWitnUid(long uid) {
    }

    default void remotefirstAudioRecvWithUid(long uid) {
    }

    default void remotefirstVideoRecvWithUid(long uid) {
    }

    default void didOfflineOfUid(long uid) {
    }

    void speakVolume(long uid, int currentVolume);

    void invalidate(ViewType type, long uid);

}
