package com.evrirex.parentsmeeting.module.videobrower.provider;

import com.evrirex.lib.corebrowser.view.XesWebView;

/**
 * 网页 JS 接口对象的基类（子类加 @JavascriptInterface 方法后 addJavascriptInterface）
 */
public class WebFunctionProvider {
    protected final XesWebView mWebView;

    public WebFunctionProvider(XesWebView webView) {
        mWebView = webView;
    }
}
