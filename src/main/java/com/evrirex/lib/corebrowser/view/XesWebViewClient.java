package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * XesWebView 的 WebViewClient：页面内链接在本控件中打开
 */
public class XesWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
