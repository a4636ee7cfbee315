package com.evrirex.common.widget;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * 登录凭证的备份
 */
public class BackUpTokenUtil {
    private static final String SP_BACKUP_TOKEN = "sp_backup_tal_token";

    public static void setToken(String token) {
        ShareDataManager.getInstance().put(SP_BACKUP_TOKEN, token, ShareDataManager.SHAREDATA_APP);
    }
}
