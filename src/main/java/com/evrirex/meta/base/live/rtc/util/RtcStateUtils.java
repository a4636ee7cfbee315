/*
 * Converts between a user's RTC status and integer state codes. State-change messages and per-user
 * video or audio codes set the camera, mic and camera-occupied flags. The enable checks and the
 * getRtc*State methods read those flags back in a fixed order: joined first, then device, then
 * stream state.
 */
package com.evrirex.meta.base.live.rtc.util;

import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.data.RtcStateChange;

public class RtcStateUtils {

    public static void updateStateByIrc(RtcStateChange rtcStateChange, UserRTCStatus status) {
        if (rtcStateChange == null || rtcStateChange.data == null) {
            return;
        }
        RtcStateChange.AudioStateChangeData data = rtcStateChange.data;

        // Type 1 carries camera state. Type 2 carries mic state and may also carry a camera flag
        // as a numeric string; Integer.parseInt throws NumberFormatException if that string is not
        // a number. Any other type changes nothing.
        if (data.type == 1) {
            status.setHasCamera(data.enable == 1);
        } else if (data.type == 2) {
            status.setHasMic(data.enable == 1);
            if (data.videoEnable != null) {
                status.setHasCamera(Integer.parseInt(data.videoEnable) == 1);
            }
        }
    }

    public static boolean isVideoEnable(UserRTCStatus status) {
        if (!status.isJoined()) {
            return false;
        }
        if (!status.hasCamera()) {
            return false;
        }
        return status.getUserVideoState() != 0;
    }

    public static boolean isAudioEnable(UserRTCStatus status) {
        if (!status.isJoined()) {
            return false;
        }

        if (!status.hasMic()) {
            return false;
        }

        return status.getUserAudioState() != 0;

    }

    /**
     * Codes 2 and 3 set the same flags. Code 5 marks the camera as taken, which getRtcVideoState
     * reports back as 5. Any other code, including 4, leaves the status untouched.
     */
    public static void setUserVideoState(int state, UserRTCStatus status) {
        if (state == 1) {
            status.setHasCamera(true);
            status.setCameraOccupy(false);
        } else if (state == 2) {
            status.setHasCamera(false);
            status.setCameraOccupy(false);
        } else if (state == 3) {
            status.setHasCamera(false);
            status.setCameraOccupy(false);
        } else if (state == 5) {
            status.setHasCamera(false);
            status.setCameraOccupy(true);
        }
    }

    public static void setUserAudioState(int state, UserRTCStatus status) {
        if (state == 1) {// open
            status.setHasMic(true);
        } else if (state == 2) {// close
            status.setHasMic(false);
        } else if (state == 3) { // closed
            status.setHasMic(false);
        }
    }

    /**
     * The first failing check wins. For example, a joined user with no camera returns 2 even if
     * the camera is also marked occupied, and 4 always means not joined.
     */
    public static int getRtcVideoState(UserRTCStatus status) {
        if (!status.isJoined()) {
            return 4;
        }

        if (!status.hasCamera()) {
            return 2;
        }

        if (status.isCameraOccupy()) {
            return 5;
        }

        if (status.getUserVideoState() == 0) { // close
            return 3;
        } else {
            return 1;
        }
    }

    public static int getRtcAudioState(UserRTCStatus status) {
        if (!status.isJoined()) {
            return 4;
        }

        if (!status.hasMic()) {
            return 2;
        }

        if (status.getUserAudioState() == 0) {// close
            return 3;
        } else {
            return 1;
        }
    }
}
