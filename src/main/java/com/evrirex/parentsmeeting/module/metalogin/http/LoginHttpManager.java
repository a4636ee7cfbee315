/*
 * Builds one request for each login-related call and sends it through the BaseHttpBusiness send
 * methods, with the caller's HttpCallBack receiving the result. Most calls post form body fields
 * to an endpoint from Constant. The profile update instead posts JSON to a path built inline, and
 * the user-info refresh is a GET. No state is kept between calls apart from the context passed to
 * the base class.
 */
package com.evrirex.parentsmeeting.module.metalogin.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;

import java.util.Map;
import java.util.Set;

public class LoginHttpManager extends BaseHttpBusiness {

    public LoginHttpManager(Context context) {
        super(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The body always holds code, source_url and the client id, and the given user agent is sent
     * as a header. Entries from extMap are added after these fixed fields. A stored install source
     * id is appended only when one was saved.
     */
    public void requestRealLogin(String code, String sourceUrl, String userAgent, String channelInfo, Map<String, String> extMap, HttpCallBack
            callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("code", code);
        requestParams.addBodyParam("source_url", sourceUrl);
        requestParams.addBodyParam("client_id", AppSDkInfo.getLoginClientId());
        requestParams.addHeaderParam("User-Agent", userAgent);
        // Only the literal "-1" is skipped. Any other value, including null, is sent as
        // channelInfo.
        if (!"-1".equals(channelInfo)) {
            requestParams.addBodyParam("channelInfo", channelInfo);//渠道号
        }
        if (extMap != null) {
            Set<Map.Entry<String, String>> entrySet = extMap.entrySet();
            if (entrySet != null) {
                for (Map.Entry<String, String> entry : entrySet) {
                    requestParams.addBodyParam(entry.getKey(), entry.getValue());
                }
            }
        }
        // If the key was never saved, the empty default makes the check below skip source_id.
        String sourceId = ShareDataManager.getInstance().getString("sp_ocpo_openinstall_soure_id", "", ShareDataManager.SHAREDATA_APP);
        if (!TextUtils.isEmpty(sourceId)) {
            requestParams.addBodyParam("source_id", sourceId);
            XesLog.d("source_id = " + sourceId);
        }
        sendPost(Constant.REAL_LOGIN, requestParams, callBack);
    }

    /**
     * isVisitor is passed through as a string, just as the caller supplies it.
     */
    public void requestDisplayRule(String codeType, String sourceUrl, String isVisitor, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("code_type", codeType);
        requestParams.addBodyParam("source_url", sourceUrl);
        requestParams.addBodyParam("isVisitor", isVisitor);
        sendPost(Constant.GET_DISPLAY_RULE, requestParams, callBack);
    }

    /**
     * sex is sent as its decimal string, for example 2 becomes "2".
     */
    public void metaUserUpdate(int sex, String nickName, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sex", String.valueOf(sex));
        requestParams.addBodyParam("nick_name", nickName);
        sendJsonPost(AppConfig.NEXT_HOST + "/next-api/v1/user/update", requestParams, callBack);
    }

    /**
     * This GET carries no parameters of its own.
     */
    public void updateUserInfo(HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendGet(Constant.UPDATE_USER_INFO, requestParams, callBack);
    }

    public void requestCityInfoByLocation(String location, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("location", location);
        sendPost(Constant.GET_CITY_INFO, params, callBack);
    }

    public void requestTarUrl(String sourceUrl, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("source_url", sourceUrl);
        // This reads the grade from the cached user info, so that entity must already exist when
        // the request is made.
        requestParams.addBodyParam("grade_id", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        // This shorter write and read timeout applies to this request only.
        requestParams.setWriteAndreadTimeOut(3);//设置超时
        sendPost(Constant.GET_NEW_TARURL, requestParams, httpCallBack);
    }


    /**
     * The province id is forwarded unchanged as province_id.
     */
    public void requestGradesByProvince(String province_id, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("province_id", province_id);
        sendPost(Constant.GET_GRADES_PROVINCE, requestParams, callBack);
    }
}
