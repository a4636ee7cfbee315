/*
 * Builds request parameters for app-wide calls (startup initialization, update and patch checks,
 * install-channel registration, server status, child count, remote configuration and the push
 * switch) and hands each request to a send method inherited from BaseHttpBusiness. Each public
 * method creates a fresh HttpRequestParams and fills it from its arguments and from process-wide
 * singletons such as UserBll, DeviceInfo and AppSDkInfo. It then calls sendPost, sendJsonPost or
 * sendGet with a URL constant and the caller's HttpCallBack. The class itself keeps no state
 * between calls beyond the context passed to its base class, so the methods can be called in any
 * order.
 */
package com.evrirex.common.business.sharebusiness.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.sharebusiness.config.ShareBusinessConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.CheckUpdateRequestEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.cache.util.XesDeviceInfoUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.utils.DeviceUtils;

/**
 * 功能说明： App通用http接口
 */
public class AppHttpManager extends BaseHttpBusiness {
    /**
     * mContext, used in requestAppInitParams, is not declared here and so comes from
     * BaseHttpBusiness; other methods read the context through ContextManager.getContext()
     * instead.
     */
    public AppHttpManager(Context context) {
        super(context);
    }

    /**
     * 请求APP启动初始化参数
     */
    public void requestAppInitParams(String enstuId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("enstuId", enstuId);
        // The student id is read from the UserBll singleton each time the request is built, so it
        // reflects the user logged in at call time, not when this manager was created.
        requestParams.addBodyParam("userABTestStuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        // getTotalRam gives an int that is sent as its decimal text; apiLevel is built by string
        // concatenation, so an SDK_INT of 33 becomes "33".
        requestParams.addBodyParam("deviceMemory", Integer.toString(DeviceUtils.getTotalRam(mContext)));
        requestParams.addBodyParam("apiLevel", "" + Build.VERSION.SDK_INT);

        sendPost(ShareBusinessConfig.URL_APP_REQUEST_INIT_PARAMS, requestParams, callBack);
    }

    /**
     * 检查App升级接口
     */
    public void checkUpdates(CheckUpdateRequestEntity checkUpdateRequestEntity, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The app id comes from AppSDkInfo, and every other shendun field except the last two
        // device fields is copied from the request entity as given, with no null or empty check.
        requestParams.addBodyParam("shendunAppId", AppSDkInfo.getShenDunId());
        requestParams.addBodyParam("shendunClientVersion", checkUpdateRequestEntity.getShendunClientVersion());
        requestParams.addBodyParam("shendunModel", checkUpdateRequestEntity.getShendunModel());
        requestParams.addBodyParam("shendunCity", checkUpdateRequestEntity.getShendunCity());
        requestParams.addBodyParam("shendunSystemVersion", checkUpdateRequestEntity.getShendunSystemVersion());
        requestParams.addBodyParam("shendunOperator", checkUpdateRequestEntity.getShendunOperator());
        requestParams.addBodyParam("shendunGrade", checkUpdateRequestEntity.getShendunGrade());
        requestParams.addBodyParam("shendunSubject", checkUpdateRequestEntity.getShendunSubject());
        requestParams.addBodyParam("shendunChannelName", checkUpdateRequestEntity.getShendunChannelName());
        requestParams.addBodyParam("shendunDeviceId", checkUpdateRequestEntity.getShendunDeviceId());
        // TextUtils.isEmpty is true for both null and "", so in either case shendunExtend is left
        // out of the body entirely rather than sent blank.
        if (!TextUtils.isEmpty(checkUpdateRequestEntity.getShendunExtend())) {
            requestParams.addBodyParam("shendunExtend", checkUpdateRequestEntity.getShendunExtend());
        }
        // CPU and so type are read through ContextManager.getContext() rather than mContext;
        // getApkURL sends the same two keys the same way.
        requestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        requestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));
        // Unlike most calls in this class, the update check goes through sendJsonPost.
        sendJsonPost(ShareBusinessConfig.URL_CHECK_UPDATE, requestParams, callBack);
    }

    /**
     * 检查App升级接口 ,获得updateUrl
     */
    public void getApkURL(String versionCode, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("appId", AppSDkInfo.getShenDunId());
        // The versionCode argument is sent under the key channel, and the app id goes under appId
        // rather than shendunAppId as in checkUpdates.
        requestParams.addBodyParam("channel", versionCode);
        requestParams.addBodyParam("shendunxcp", XesDeviceInfoUtils.getCpu(ContextManager.getContext()));
        requestParams.addBodyParam("shendunxso", XesDeviceInfoUtils.getSoType(ContextManager.getContext()));
        sendJsonPost(ShareBusinessConfig.URL_CHECK_PART_UPDATE, requestParams, callBack);
    }

    /**
     * 请求补丁信息
     */
    public void getPatchInfo(String stuId, String versionName, String numberVersion, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuId", stuId);
        // The server keys differ from the argument names: versionName is sent as patchId and
        // numberVersion as versionId.
        params.addBodyParam("patchId", versionName);
        params.addBodyParam("versionId", numberVersion);
        sendPost(ShareBusinessConfig.APP_GET_PATCH, params, callBack);
    }

    /**
     * oppo分包注册
     * @param imei
     * @param appPackage
     * @param cvTimestamp
     * @param cvType
     * @param callBack
     */
    public void requestOppoOcpd(String androidId, String imei, String appPackage, String cvTimestamp, int cvType, String channelPackage, String callBackInfo, HttpCallBack callBack) {
        // Unless AppBaseInfo.isWxAPP() is true, nothing is sent and callBack never fires, so a
        // caller that waits on the callback has to allow for that case.
        if (AppBaseInfo.isWxAPP()) {
            HttpRequestParams params = new HttpRequestParams();
            params.addBodyParam("imei", imei);
            params.addBodyParam("appPackage", appPackage);
            params.addBodyParam("cvTimestamp", cvTimestamp);
            // cvType becomes text by concatenation, so 2 is sent as "2"; the androidId argument is
            // sent under the key oaid.
            params.addBodyParam("cvType", cvType + "");
            params.addBodyParam("channelPackage", channelPackage);
            params.addBodyParam("oaid", androidId);
            params.addBodyParam("callBack", callBackInfo);
            // This posts to the same URL_HUAWEI_CLIENTOCPD endpoint as requestHuaweiOcpd, but
            // without channelType, channelInfo or installTimestam.
            sendPost(ShareBusinessConfig.URL_HUAWEI_CLIENTOCPD, params, callBack);
        }
    }

    /**
     * 华为分包注册
     * @param imei
     * @param appPackage
     * @param cvTimestamp
     * @param cvType
     * @param callBack
     */
    public void requestHuaweiOcpd(String androidId, String imei, String appPackage, String cvTimestamp, int cvType, String channelPackage, String channelInfo, String installTimestam, String callBackInfo, HttpCallBack callBack) {
        // Same guard as requestOppoOcpd: when AppBaseInfo.isWxAPP() is false, no request is made
        // and callBack is never called.
        if (AppBaseInfo.isWxAPP()) {
            HttpRequestParams params = new HttpRequestParams();
            params.addBodyParam("imei", imei);
            params.addBodyParam("appPackage", appPackage);
            params.addBodyParam("cvTimestamp", cvTimestamp);
            params.addBodyParam("cvType", cvType + "");
            params.addBodyParam("channelPackage", channelPackage);
            // channelType is fixed to "9" here, while the other fields pass through exactly as the
            // caller gave them.
            params.addBodyParam("channelType", "9");
            params.addBodyParam("channelInfo", channelInfo);
            params.addBodyParam("installTimestam", installTimestam);
            params.addBodyParam("oaid", androidId);
            params.addBodyParam("callBack", callBackInfo);
            sendPost(ShareBusinessConfig.URL_HUAWEI_CLIENTOCPD, params, callBack);
        }

    }


    /**
     * 获取Im server状态
     * @param callBack
     */
    public void getImServerStatus(HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // An empty parameter set is posted, so only the URL decides what the server returns.
        sendPost(ShareBusinessConfig.URL_IM_GET_SERVER_STATUS, requestParams, callBack);
    }

    /**
     * 获取孩子数
     * @param httpCallBack
     */
    public void getChildCount(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // This is the only call in the class that is sent with sendGet.
        sendGet(ShareBusinessConfig.URL_GET_CHILDCOUNT, requestParams, httpCallBack);
    }

    public void getShowLoockAroud(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(ShareBusinessConfig.URL_GET_SHOW_LOOKAROUND, requestParams, httpCallBack);
    }

    public void getBrowserConfig(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // getBrowserConfig, getAppConfig and getDemotionConfig all post to
        // AppConfig.NEXT_PZCENTER_URL and differ only in appid; lastDataVersion is always "0".
        requestParams.addBodyParam("appid", "AndroidWebViewConfig");
        requestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.NEXT_PZCENTER_URL, requestParams, httpCallBack);
    }

    public void getAppConfig(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("appid", "yuanyuzhou");
        requestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.NEXT_PZCENTER_URL, requestParams, httpCallBack);
    }

    public void getDemotionConfig(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("appid", "androidDemotionConfig");
        requestParams.addBodyParam("lastDataVersion", "0");
        sendPost(AppConfig.NEXT_PZCENTER_URL, requestParams, httpCallBack);
    }

    /**
     * 更新设备消息通知开关
     * @param httpCallBack
     */
    public void updateMsgTurnSwitch(String pushSetting, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // userId is the logged-in student id and deviceId comes from DeviceInfo, both read at call
        // time; device is fixed to "7".
        requestParams.addBodyParam("userId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        requestParams.addBodyParam("deviceId", DeviceInfo.getDeviceId());
        requestParams.addBodyParam("switch", pushSetting);
        requestParams.addBodyParam("device", "7");
        sendPost(ShareBusinessConfig.URL_POST_MSG_TURN, requestParams, httpCallBack);
    }

}
