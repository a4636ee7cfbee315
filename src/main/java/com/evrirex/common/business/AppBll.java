package com.evrirex.common.business;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.are.ContextManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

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

    public static AppBll getInstance(Context context) {
        return getInstance();
    }

    public static AppBll getAppBillInstance() {
        return getInstance();
    }

    /**
     * 升级检查。isAuto 为 true（启动时自动检查）时没有新版本不提示；有新版本时打开下载页。
     */
    public void checkUpdate(boolean isAuto, AbstractBusinessDataCallBack callBack) {
        checkUpdate(0, isAuto, callBack);
    }

    /**
     * @param type 发起检查的场景，1 为进教室时版本过低
     */
    public void checkUpdate(int type, final boolean isAuto, final AbstractBusinessDataCallBack callBack) {
        final Context context = ContextManager.getContext();
        CheckUpdateRequestEntity entity = new CheckUpdateRequestEntity();
        entity.setShendunClientVersion(String.valueOf(AppUtils.getAppVersionCode(context)));
        entity.setShendunModel(DeviceInfo.getDeviceName());
        entity.setShendunSystemVersion(DeviceInfo.getOsVersion());
        entity.setShendunChannelName(getAppChannel());
        entity.setShendunDeviceId(DeviceInfo.getDeviceId());
        entity.setShendunGrade(UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        new AppHttpManager(context).checkUpdates(entity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject data = responseEntity.getJsonObject();
                boolean hasUpdate = data.optBoolean("hasUpdate");
                VersionEntity.isForceUpdate = hasUpdate && data.optBoolean("forceUpdate");
                if (hasUpdate) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", data.optString("downloadUrl"));
                    EvriRexRouter.startModule(context, "/module/Browser", bundle);
                } else if (!isAuto) {
                    XesToastUtils.showToast("已是最新版本");
                }
                if (callBack != null) {
                    callBack.onDataSucess(data);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                fail(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                fail(0, msg);
            }

            private void fail(int code, String msg) {
                if (!isAuto) {
                    XesToastUtils.showToast(msg);
                }
                if (callBack != null) {
                    callBack.onDataFail(code, msg);
                }
            }
        });
    }

    /** 保存了登录凭证即为已登录 */
    public boolean isAlreadyLogin() {
        return !TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getTalToken());
    }

    /** 退出登录：清除保存的用户，通知登录状态变化 */
    public void loginOut(int type) {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
        EventBus.getDefault().post(new LoginActionEvent(false));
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

    private static final String SP_LOGIN_TYPE = "sp_last_login_type";

    /** 上次成功登录的方式：1 验证码，2 密码；登录页从这种方式开始 */
    public int getLoginType() {
        return ShareDataManager.getInstance().getInt(SP_LOGIN_TYPE, 1, ShareDataManager.SHAREDATA_APP);
    }

    public void setLoginType(int loginType) {
        ShareDataManager.getInstance().put(SP_LOGIN_TYPE, loginType, ShareDataManager.SHAREDATA_APP);
    }

    /** 当前用户的本地存储以用户 id 命名 */
    public void initUserSp(String stuId) {
        ShareDataManager.getInstance().setUserSpName(stuId);
    }

    /** 用户数据库；本应用的用户数据都在本地存储里，没有数据库要打开 */
    public void initDatabase() {
    }

    private final String liveSessionId = java.util.UUID.randomUUID().toString();

    /** 本次运行的直播会话 id */
    public String getLiveSessionId() {
        return liveSessionId;
    }
}
