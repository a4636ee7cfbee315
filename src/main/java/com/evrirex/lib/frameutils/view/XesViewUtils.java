package com.evrirex.lib.frameutils.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class XesViewUtils {

    /**
     * @return view 左上角相对 parent 的坐标 {x, y}
     */
    public static int[] getLoc(View view, ViewGroup parent) {
        int[] viewLoc = new int[2];
        int[] parentLoc = new int[2];
        if (view == null) {
            return viewLoc;
        }
        view.getLocationInWindow(viewLoc);
        if (parent != null) {
            parent.getLocationInWindow(parentLoc);
        }
        return new int[]{viewLoc[0] - parentLoc[0], viewLoc[1] - parentLoc[1]};
    }
}
