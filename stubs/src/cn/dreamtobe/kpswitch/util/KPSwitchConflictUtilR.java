package cn.dreamtobe.kpswitch.util;

import android.app.Activity;

/**
 * Stand-in for the keyboard-panel library's Android R+ helper (not in the published KPSwitch 1.6.2 jar). The app
 * only calls destory() when a live room closes, to drop what the helper kept for that activity; this stand-in keeps
 * nothing, so there is nothing to drop.
 */
public class KPSwitchConflictUtilR {

    public static void destory(Activity activity) {
    }
}
