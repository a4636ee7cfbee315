package org.xutils.xutils.common.util;

import android.content.res.Resources;

/**
 * Stand-in for the re-packaged xUtils DensityUtil: dp to px from the display metrics.
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
