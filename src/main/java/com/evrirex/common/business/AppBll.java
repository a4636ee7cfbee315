package com.evrirex.common.business;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * 应用级状态：登录状态、渠道、启动来源
 */
public class AppBll {
    private static AppBll sInstance;
    private final AppInfoEntity appInfoEntity = new AppInfoEntity();
    private boolean isFromOpen;

    public static synchronized AppBll getInstance() {
        if (sInstance == null) {
            sInstance = new AppBll();
        }
        return sInstance;
    }

    /** 保存了登录凭证即为已登录 */
    public boolean isAlreadyLogin() {
        return !TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getTalToken());
    }

    /** 退出登录：清除保存的用户 */
    public void loginOut(int type) {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    public void updateIsFromOpen(boolean isFromOpen) {
        this.isFromOpen = isFromOpen;
    }

    public boolean getIsFromOpen() {
        return isFromOpen;
    }

    public AppInfoEntity getAppInfoEntity() {
        return appInfoEntity;
    }

    /** 安装包的渠道，取自 manifest 的 meta-data UMENG_CHANNEL */
    public static String getAppChannel() {
        try {
            ApplicationInfo info = ContextManager.getContext().getPackageManager().getApplicationInfo(
                    ContextManager.getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
