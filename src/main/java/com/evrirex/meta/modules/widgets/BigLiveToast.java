package com.evrirex.meta.modules.widgets;

import android.view.Gravity;
import android.widget.Toast;

import com.evrirex.lib.framework.are.ContextManager;

/**
 * 直播间的提示 Toast
 */
public class BigLiveToast {

    /**
     * @param isCenter 是否显示在屏幕中间
     */
    public static void showToast(String text, boolean isCenter) {
        Toast toast = Toast.makeText(ContextManager.getApplication(), text, Toast.LENGTH_SHORT);
        if (isCenter) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
