package com.evrirex.lib.corebrowser.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 应用内网页控件（X5 内核 WebView）
 */
public class XesWebView extends WebView {

    public XesWebView(Context context) {
        super(context);
    }

    public XesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
