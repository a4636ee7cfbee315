package com.evrirex.lib.corebrowser.view;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * XesWebView 的 ChromeClient
 */
public class XesWebChromeClient extends WebChromeClient {
}
