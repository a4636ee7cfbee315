/*
 * Mutable holder for one room's user info, state, active flag and user count, with plain getters
 * and setters that do no checks.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import com.evrirex.meta.base.live.framework.http.bean.UserInfoProxy;

public class RoomInfo {
    private UserInfoProxy userInfo;
    private RoomState roomState;
    private boolean isActive;
    private int userCount;

    {
        // Runs before the constructor body for every instance, so a new RoomInfo starts in
        // DEFAULT, inactive, with zero users; userInfo stays null until set.
        roomState = RoomState.DEFAULT;
        isActive = false;
        userCount = 0;
    }

    public RoomInfo() {

    }

    public UserInfoProxy getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoProxy userInfo) {
        this.userInfo = userInfo;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public void setRoomState(RoomState roomState) {
        this.roomState = roomState;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getUserCount() {
        return userCount;
    }

    /**
     * No range check, so a negative count is stored as given.
     */
    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
