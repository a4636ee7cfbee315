/*
 * Builds request parameters for the home endpoints and sends them through the BaseHttpBusiness
 * post helpers, passing each caller's HttpCallBack through unchanged; only the student config
 * request goes out as JSON.
 */
package com.elbevio.meta.modules.metahome.home;

import android.content.Context;

import com.elbevio.meta.modules.Constant;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.os.AppUtils;

public class HomeHttpManager extends BaseHttpBusiness {

    public HomeHttpManager(Context context) {
        super(context);
    }

    /**
     * 主页面请求
     */
    public void requestHomeInfo(HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Always page 1; callers cannot ask for any other page.
        requestParams.addBodyParam("page", "1");
        sendPost(Constant.HOME_INFO_URL, requestParams, callBack);
    }

    /**
     * 预加载
     */
    public void requestPreInfo(HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addHeaderParam("systemName", "android");
        sendPost(Constant.HOME_PRELOAD_INFO_URL, requestParams, callBack);
    }

    /**
     * 获取直播间配置信息
     */
    public void requestStudentConfig(String stuCouId,String planId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // String concatenation turns a null planId into the text "null" rather than null.
        requestParams.addBodyParam("planId", "" + planId);
        requestParams.addBodyParam("stu_cou_id", stuCouId);
        requestParams.addHeaderParam("systemName", "android");
        // The header carries the installed app's version code, read through mContext.
        requestParams.addHeaderParam("appVersionNumber", "" + AppUtils.getAppVersionCode(mContext));
        sendJsonPost(AppConfig.STUDENT_CONFIG_URL, requestParams, callBack);
    }

    /**
     * Fetches the plan list for one course, sending its id as stu_cou_id along with the platform
     * header.
     */
    public void requestPlanList(String couId,HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addHeaderParam("systemName", "android");
        requestParams.addBodyParam("stu_cou_id", couId);
        sendPost(Constant.PLAN_LIST_URL, requestParams, callBack);
    }
}
