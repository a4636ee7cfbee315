package com.evrirex.lib.frameutils.screen;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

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

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** 含状态栏、导航栏的整块屏幕 */
    public static DisplayMetrics getRealScreenDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
