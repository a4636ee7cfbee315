package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

/**
 * 提示
 */
public class XesToastUtils {
    public static void showToast(String text) {
        showToast(ContextManager.getContext(), text);
    }

    public static void showToast(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 工作线程里调用时交给主线程显示
            AppMainHandler.post(() -> showToast(context, text));
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** 连续提示时每次都显示 */
    public static void showToastOften(String text) {
        showToast(text);
    }
}
