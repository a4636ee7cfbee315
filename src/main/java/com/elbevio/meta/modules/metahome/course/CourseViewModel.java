/*
 * Loads a course's lesson list and a lesson's entry config over HTTP through a HomeHttpManager,
 * and publishes the results to the UI through StateLiveData fields. init must run before
 * getPlanList or requestStudentConfig, because both call methods on homeHttpManager. getPlanList
 * turns the course detail response into a flat list made of one header wrapper followed by one
 * wrapper per plan. requestStudentConfig records entry time and the server clock offset, then
 * blocks entry when the server's client version is newer than the installed one; otherwise it
 * posts the config and a LoadResParams bundle. Both version checks compare against packageCode.
 */
package com.elbevio.meta.modules.metahome.course;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.elbevio.meta.modules.metahome.course.bean.CourseDetailBean;
import com.elbevio.meta.modules.metahome.course.bean.PlanWrapper;
import com.elbevio.meta.modules.metahome.home.HomeHttpManager;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.meta.base.live.framework.base.StateLiveData;
import com.evrirex.meta.base.live.framework.http.bean.ConfigBean;
import com.evrirex.meta.base.live.framework.http.bean.LoadResParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseViewModel extends BaseViewModel {

    private String TAG = CourseViewModel.class.getSimpleName();

    private HomeHttpManager homeHttpManager = null;
    //课程详情
    public StateLiveData<List<PlanWrapper>> planLiveData = new StateLiveData<>();

    /**
     * Gets the config both when entry is allowed and when the version gate blocks entry. Every
     * failure here is posted with code 0.
     */
    public StateLiveData<ConfigBean> configLiveData = new StateLiveData<>();
    /**
     * Posted only when entry passes the version gate; it carries the raw JSON alongside the parsed
     * config.
     */
    public StateLiveData<LoadResParams> loadResLiveData = new StateLiveData<>();

    /**
     * Only ever posted with true, and only when the server version is newer; nothing is posted
     * otherwise.
     */
    public StateLiveData<Boolean> updateLiveData = new StateLiveData<>();
    public StateLiveData<String> titleLiveData = new StateLiveData<>();

    /**
     * Holds the course id from the latest accepted config, as a string; the same value is copied
     * into LoadResParams.
     */
    private String mLastClickCourseId = null;

    /**
     * Must run before any request method, or homeHttpManager is null when those methods use it.
     */
    public void init() {
        homeHttpManager = new HomeHttpManager(BaseApplication.getContext());
    }

    /**
     * 获取课程详情
     */
    public void getPlanList(String courseId) {
        homeHttpManager.requestPlanList(courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // When the status flag is false, nothing is posted to planLiveData, so observers
                // get no update at all.
                if (responseEntity.isStatus()) {
                    CourseDetailBean course = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), CourseDetailBean.class);
                    // Runs before the null checks below; its own try/catch absorbs a null course
                    // or missing mod info.
                    checkUpdate(course);

                    List<PlanWrapper> planWrappers = new ArrayList<>();
                    // If any of these parts is null, planWrappers stays empty but is still posted
                    // as a success.
                    if (course != null && course.getPlanInfo() != null && course.getCourseInfo() != null) {
                        titleLiveData.postSuccess(course.getCourseInfo().getCourseName());
                        // Worked example: a course with 3 plans gives a 4-item list, where the
                        // header has localPlanCount 3 and the teacher info.
                        PlanWrapper headWrapper = new PlanWrapper();
                        headWrapper.setLocal_type(CourseDetailAdapter.IType.ITEM_COURSE_TOP);
                        headWrapper.setCourseInfoDTO(course.getCourseInfo());
                        headWrapper.setLocalPlanCount(course.getPlanInfo().size());
                        headWrapper.setTeacherInfo(course.getTeacherInfo());
                        planWrappers.add(headWrapper);
                        for (int i = 0; i < course.getPlanInfo().size(); i++) {
                            // Plan rows never set local_type, so they keep the int default of 0;
                            // only the header is marked ITEM_COURSE_TOP.
                            PlanWrapper planWrapper = new PlanWrapper();
                            planWrapper.setPlanInfoDTO(course.getPlanInfo().get(i));
                            planWrapper.setCourseInfoDTO(course.getCourseInfo());
                            planWrappers.add(planWrapper);
                        }
                    }
                    planLiveData.postSuccess(planWrappers);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                planLiveData.postError(responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Transport failures carry no business code, so 0 is posted alongside the message.
                planLiveData.postFailure(0, msg);
            }
        });
    }

    /**
     * Parses the server version as a long and compares it with the installed versionCode, e.g.
     * "120" against 118 posts true. A missing mod info, a null course or a non-numeric string is
     * caught and printed, and no update is posted.
     */
    private void checkUpdate(CourseDetailBean course) {
        try {
            int versionCode = packageCode(BaseApplication.getContext());// 获取当前的版本号
            long netVersionCode = Long.parseLong(course.getModInfo().getAppClientVersion()); // 新版本
            if (netVersionCode > versionCode) {
                updateLiveData.postSuccess(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验是否可以直播和直播地址
     */
    public void requestStudentConfig(String courseId, String planId, String courseName) {
        homeHttpManager.requestStudentConfig(courseId, planId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ConfigBean configBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), ConfigBean.class);
                // The entry time is stored before the version gate runs, so it is recorded even
                // when entry is then blocked.
                ShareDataManager.getInstance().put("start_live_time", System.currentTimeMillis(), ShareDataManager.SHAREDATA_USER, true);//课程开始进入时间记录
                try {
                    long nowTime = configBean.getNowTime();
                    if (nowTime > 0) {
                        // nowTime is in seconds, so it is scaled to milliseconds before the local
                        // clock is subtracted. For example, a server time 5 s ahead of the device
                        // stores 5000; a negative value means the server is behind.
                        long alterTime = nowTime * 1000 - System.currentTimeMillis();//服务器时间与本地时间的差值
                        ShareDataManager.getInstance().put("sys_client_alter_time", alterTime, ShareDataManager.SHAREDATA_USER, true);
                        String enterTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(nowTime * 1000));//服务器时间
                        String nowTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));//本地时间

                        Log.d("homePresenterIml", "enter接口RecessDriver=======》》》服务器时间" + enterTimeStr);
                        Log.d("homePresenterIml", "enter接口RecessDriver=======》》》本地时间" + nowTimeStr);
                        Log.d("homePresenterIml", "enter接口RecessDriver=======》》》剩余课间时间" + alterTime);
                    } else {
                        // When the server sends no valid time, the offset resets to 0 so a value
                        // from an earlier entry is not reused.
                        ShareDataManager.getInstance().put("sys_client_alter_time", 0L, ShareDataManager.SHAREDATA_USER, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When this returns true, isNeedUpdate has already posted the config, so only the
                // load bundle is withheld.
                if (isNeedUpdate(configBean)) return;
                configLiveData.postSuccess(configBean);

                mLastClickCourseId = configBean.getCourseInfo().getId() + "";

                //装载入口
                LoadResParams resConfig = new LoadResParams();
                resConfig.data = responseEntity.getJsonObject().toString();
                resConfig.configBean = configBean;


                // planId and courseName come from the caller's arguments, not from the response.
                resConfig.planId = planId;
                resConfig.courseName = courseName;

                resConfig.mLastClickCourseId = configBean.getCourseInfo().getId() + "";
                loadResLiveData.postSuccess(resConfig);

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToastOften(msg);
                // Failure and error both show a toast and post code 0; unlike getPlanList, the
                // business code is not forwarded.
                configLiveData.postFailure(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesToastUtils.showToastOften(responseEntity.getErrorMsg());
                configLiveData.postFailure(0, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 查看是否需要更新版本
     *
     * @param configBean
     */
    private boolean isNeedUpdate(ConfigBean configBean) {
        // Returns true only when the server version is non-empty and greater than the installed
        // code. For example, "205" against 200 blocks entry, while "200" against 200 allows it. A
        // non-numeric version makes Integer.parseInt throw out of this method. When entry is
        // blocked, it starts a forced update check, shows a toast and posts the config, so
        // observers of configLiveData still get a value.
        int packageCode = packageCode(BaseApplication.getContext());
        Log.d("packageCode", "=====" + packageCode);
        if (configBean == null || configBean.getModInfo() == null) {
            return false;
        }
        String appClientVersion = configBean.getModInfo().getAppClientVersion();
        if (!TextUtils.isEmpty(appClientVersion) && Integer.parseInt(appClientVersion) > packageCode) {

            AppBll.getInstance().checkUpdate(true, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    Log.d("packageCode", "objData==" + objData.toString());
                }
            });
            XesToastUtils.showToast("您的APP版本过低，无法进入课堂。");

            configLiveData.postSuccess(configBean);
            return true;
        }
        return false;
    }

    /**
     * 获取当前app版本号
     *
     * @param context
     * @return
     */
    public static int packageCode(Context context) {
        // Reads the int versionCode of this app's own package. If the package lookup fails it
        // returns 0, and then any positive server version counts as newer.
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }


}
