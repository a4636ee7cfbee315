package com.evrirex.ui.toast;

import android.content.Context;

import com.evrirex.lib.frameutils.toast.XesToastUtils;

/**
 * 提示
 */
public class XesToast {
    private final Context context;

    public XesToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        XesToastUtils.showToast(context, text);
    }
}
