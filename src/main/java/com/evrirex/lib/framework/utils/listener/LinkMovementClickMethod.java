package com.evrirex.lib.framework.utils.listener;

import android.text.method.LinkMovementMethod;

/**
 * 让 TextView 中的 ClickableSpan 响应点击
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod sInstance;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }
}
