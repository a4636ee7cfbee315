package com.evrirex.common.util;

import com.evrirex.common.sharedata.ShareDataManager;

public class XesPrivacyUtils {
    /** 用户点了“同意”（仅浏览时为 1） */
    public static boolean hasConfirmedPrivacy() {
        return ShareDataManager.getInstance().getInt("xes_app_privacy_look_up", 0, ShareDataManager.SHAREDATA_APP) == 2;
    }
}
