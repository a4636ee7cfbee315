package com.ijiami.residconfusion;

import android.content.Context;

/**
 * Stand-in for the hardening SDK's resource-confusion check: this build is not hardened, so there is nothing to check.
 */
public class ConfusionUtils {
    public static void check(Context context) {
    }
}
