/*
 * Requests or parses the live-room enter data and publishes the outcome on mEnterLiveData, while
 * storing header and business parameters on the shared LiveHttpManager. setHttpManager has to be
 * called before any network request, because the enter and module calls use the manager directly.
 * Results arrive in one of three ways: postSuccess with the parsed EnterEntity, postError with
 * code 1 for unparseable data or with the server status, or postFailure with code 2 for transport
 * failures.
 */
package com.evrirex.meta.base.live.framework.live;

import android.text.TextUtils;

import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.meta.base.live.framework.base.StateLiveData;
import com.evrirex.meta.base.live.framework.http.LiveHttpManager;
import com.evrirex.meta.base.live.framework.http.LiveInterConfig;
import com.evrirex.meta.base.live.framework.http.gson.GsonStore;
import com.evrirex.meta.base.live.framework.http.param.BigLiveEnterParam;
import com.evrirex.meta.base.live.framework.http.param.LivePluginRequestParam;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;

public class LiveViewModel extends BaseViewModel {

    private LiveHttpManager mHttpManager;
    /**
     * Single channel for enter results; callers observe it instead of receiving a return value.
     */
    public StateLiveData<EnterEntity> mEnterLiveData = new StateLiveData<>();

    public void setHttpManager(LiveHttpManager httpManager) {
        mHttpManager = httpManager;
    }

    /**
     * 上课req请求
     *
     * @param planId    课堂id
     * @param enterJson 进入数据json，为空时请求接口
     */
    public void requestEnter(String planId, String enterJson) {
        // planId is parsed with 0 as the fallback value, and enterStartTime lets the entity record
        // how long the request or the parse took.
        int planIdInt = XesConvertUtils.tryParseInt(planId, 0);
        final long enterStartTime = System.currentTimeMillis();
        // A null enterJson means the data is fetched from the server; any non-null string, even an
        // empty one, is parsed locally instead.
        if (enterJson == null) {
            bigLiveEnter(planIdInt, new HttpCallBack() {
                /*初始化直播，进入直播
                 */
                @Override
                public void onPmSuccess(ResponseEntity objectEntity) throws Exception {


                    EnterEntity entity = null;
                    // The body is parsed only when a JSON object is present; a missing body ends
                    // as postError(1, ...).
                    if (objectEntity.getJsonObject() != null) {
                        entity = GsonUtils.fromJson(GsonStore.getGson(), objectEntity.getJsonObject().toString(), EnterEntity.class);
                    }
                    if (entity != null) {

                        initHeaderParams(entity, false);
                        // Here the duration spans the whole network round trip: a request started
                        // at 1000 ms and answered at 1350 ms records 350.
                        entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
                        // The raw response text is stored alongside the entity, in the same form
                        // that requestEnter accepts as enterJson.
                        entity.setEnterJson(objectEntity.getJsonObject().toString());
                        mEnterLiveData.postSuccess(entity);

                    } else {
                        mEnterLiveData.postError(1, "信息解析失败");

                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    mEnterLiveData.postFailure(2, msg);
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    // Server-side errors carry the server's status code instead of the fixed 1 or
                    // 2.
                    mEnterLiveData.postError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            });
        } else {
            EnterEntity entity = GsonUtils.fromJson(GsonStore.getGson(), enterJson, EnterEntity.class);
            if (entity != null) {
                initHeaderParams(entity, false);
                entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
                entity.setEnterJson(enterJson);
                // Only the cached-JSON path copies the mod package name into the plan info and
                // sets class times, and both steps require planInfo and modInfo to be non-null.
                entity.getPlanInfo().setUnityModName(entity.getModInfo().getPackageName());
                mEnterLiveData.postSuccess(entity);
                // An empty stime or etime becomes 0; a non-empty value must be a numeric string,
                // or Long.parseLong throws.
                LiveRoomLog.setClassTime(!TextUtils.isEmpty(entity.getPlanInfo().getStime()) ? Long.parseLong(entity.getPlanInfo().getStime()) : 0,
                        !TextUtils.isEmpty(entity.getPlanInfo().getEtime()) ? Long.parseLong(entity.getPlanInfo().getEtime()) : 0);

            } else {
                mEnterLiveData.postError(1, "信息解析失败");
            }
        }
    }
    /**
     * 上课req请求  mock数据
     *
     * @param planId   课堂id
     * @param stuCouId 学生课程id
     */
    public void requestTestEnter(String planId, String stuCouId,int bigLiveType,int isPlayback) {
        XesConvertUtils.tryParseInt(planId, 0);
        XesConvertUtils.tryParseInt(stuCouId, 0);
        final long enterStartTime = System.currentTimeMillis();

        // Uses the JSON built into TestEnter in place of a server response; only stuCouId is
        // overridden from the arguments.
        TestEnter test = new TestEnter();
        EnterEntity entity = null;
        if (test.getJsonObject() != null) {
            entity = GsonUtils.fromJson(GsonStore.getGson(), test.getJsonObject().toString(), EnterEntity.class);
        }
        if (entity != null) {
            entity.getPlanInfo().setStuCouId(stuCouId);
            initHeaderParams(entity, false);
            entity.setRequestDuration(System.currentTimeMillis() - enterStartTime);
            entity.setEnterJson(test.getJsonObject().toString());
            mEnterLiveData.postSuccess(entity);

        } else {
            mEnterLiveData.postError(1, "信息解析失败");

        }
    }

    /**
     * 模块初始化获取模块信息命令
     */
    public void requestInitModule(LivePluginRequestParam param, HttpCallBack back) {
        String url = param.url;
        // A blank url on the param falls back to the default module-init endpoint; otherwise the
        // caller's url is used as given.
        if (TextUtils.isEmpty(url)) {
            url = LiveInterConfig.URL_MODULE_INIT;
        }
        mHttpManager.sendJsonPost(url, param, back);
    }


    public void bigLiveEnter(int planId, HttpCallBack callBack) {
        BigLiveEnterParam enterParam = new BigLiveEnterParam();
        enterParam.setPlanId(planId);
        // planId goes both into the request body and into a header.
        mHttpManager.addHeaderParams("planId", planId + "");
        mHttpManager.sendJsonPost(LiveInterConfig.getLiveEnter(), enterParam, callBack);
    }

    //bizId 用户直播回话id
    public void bigLiveEnterAfterLogin(int planId, int bizId, int stuCouId, int acceptPlanVersion, HttpCallBack callBack) {
        BigLiveEnterParam enterParam = new BigLiveEnterParam();
        enterParam.setBizId(bizId);
        enterParam.setPlanId(planId);
        enterParam.setAcceptPlanVersion(acceptPlanVersion);
        // stuCouId is sent only when it is positive; 0 or a negative value leaves it unset in the
        // body.
        if (stuCouId > 0) {
            enterParam.setStuCouId(stuCouId);
        }
        mHttpManager.addHeaderParams("planId", planId + "");
        mHttpManager.addHeaderParams("bizId", "" + bizId);
        // bizId chooses the endpoint through getLiveEnterAfterLogin and is also sent in the body
        // and as a header.
        mHttpManager.sendJsonPost(LiveInterConfig.getLiveEnterAfterLogin(bizId), enterParam, callBack);
    }

    /**
     * Fills the shared header and business params from the entity, and is skipped entirely when no
     * manager has been set. The bizId header comes from the plan's live type, isPlayback is sent
     * as 1 or 0, and every call shown passes false.
     */
    private void initHeaderParams(EnterEntity entity, boolean isPlayBack) {
        if (mHttpManager != null) {
            mHttpManager.addHeaderParams("bizId", entity.getPlanInfo().getLiveType() + "");
            mHttpManager.addHeaderParams("planId", entity.getPlanInfo().getId());
            mHttpManager.addHeaderParams("SESSIONID", AppBll.getInstance().getLiveSessionId());
            mHttpManager.addHeaderParams("imei", DeviceInfo.getDeviceIMEI());
            mHttpManager.addHeaderParams("imsi", DeviceInfo.getIMSI());
            mHttpManager.addBusinessParams("stuCouId", String.valueOf(entity.getPlanInfo().getStuCouId()));
            mHttpManager.addBusinessParams("isPlayback", isPlayBack ? 1 : 0);
        }

    }

}
