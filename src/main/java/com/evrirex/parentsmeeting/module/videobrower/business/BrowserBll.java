package com.evrirex.parentsmeeting.module.videobrower.business;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;

/**
 * 浏览器业务
 */
public class BrowserBll {

    /**
     * 本应用的页面（与 NEXT_HOST 同一主机）免登录
     *
     * @return 需要带上的登录 token；其他页面为空串
     */
    public static String isAutoLogin(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        if (host != null && host.equals(Uri.parse(AppConfig.NEXT_HOST).getHost())) {
            String token = UserBll.getInstance().getTalToken();
            return token == null ? "" : token;
        }
        return "";
    }
}
