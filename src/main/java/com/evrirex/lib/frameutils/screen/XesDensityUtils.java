package com.evrirex.lib.frameutils.screen;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 尺寸换算
 */
public class XesDensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * ContextManager.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
