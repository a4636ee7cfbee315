package com.evrirex.parentsmeeting.taldownload.http;

import okhttp3.OkHttpClient;

/**
 * 下载库共用的 OkHttpClient
 */
public class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
