package com.evrirex.lib.frameutils.screen;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 屏幕尺寸（像素）
 */
public class XesScreenUtils {

    public static int getScreenHeight() {
        return ContextManager.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return ContextManager.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenDensity() {
        return ContextManager.getContext().getResources().getDisplayMetrics().density;
    }
}
