package com.evrirex.parentsmeeting.taldownload;

import android.content.Context;

import com.evrirex.common.download.DownloadHelper;

/**
 * 下载库入口：初始化下载服务（DownloadHelper）
 */
public class Downloader {

    public static void init(Context context) {
        DownloadHelper.getInstance(context.getApplicationContext());
    }
}
