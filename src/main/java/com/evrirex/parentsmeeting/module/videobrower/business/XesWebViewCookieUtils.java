package com.evrirex.parentsmeeting.module.videobrower.business;

import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;

/**
 * 网页登录态 cookie
 */
public class XesWebViewCookieUtils {

    /**
     * 把登录 token 写进该网址的 cookie；token 为空时不写
     */
    public static void syncWebLogin(String url, String token) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(token)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "tal_token=" + token);
        cookieManager.flush();
    }
}
