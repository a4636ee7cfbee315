/*
 * Drives the home screen: it loads home data into success, empty or failure pages, fetches one
 * course's configuration before starting the live class, and pre-downloads course module zips.
 * onInit must run first, because it sets the view reference, HTTP manager, handler and resource
 * folder that the other methods read. The view is held weakly, and each callback reads it again
 * and skips UI work once it is gone. Launching a class runs requestStudentConfig, which saves the
 * clock offset, then isNeedUpdate, then goLive. Pre-downloading runs requestPreInfo, which feeds
 * startACouserUnityPreDownloads.
 */
package com.elbevio.meta.modules.metahome.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.elbevio.meta.modules.metahome.download.CourseUnityManager;
import com.elbevio.meta.modules.metahome.home.entity.HomeInfo;
import com.elbevio.meta.modules.metahome.home.entity.PreLoadBean;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.meta.base.live.framework.http.bean.ConfigBean;
import com.evrirex.meta.base.live.framework.http.bean.CourseInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.UnityInfo;
import com.evrirex.parentsmeeting.taldownload.Downloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePresenterImpl implements HomePresenter<HomeView> {
    private static final String TAG = HomePresenterImpl.class.getName();
    public static String GO_CLASS = "去上课";
    public static String GO_LOGIN = "去登录";
    public static String CLASS_NOT_START = "待开始";
    public static String CLASS_END = "已结束";
    public static String NOT_OPEN = "未开放";

    /**
     * Weak reference, so a pending HTTP callback does not keep the view alive; onDestory clears
     * it, and later callbacks then find null.
     */
    WeakReference<HomeView> homeViewRef = null;

    private HomeHttpManager homeHttpManager = null;


    private Handler mainHandler = null;

    /**
     * Set only after a successful student config, as the course id in text form.
     */
    private String mLastClickCourseId = null;

    /**
     * Root folder for downloaded module zips; getDstModZipPath builds every target path from it.
     */
    private File mDisResFolder;


    @Override
    public void onInit(HomeView homeView) {
        mDisResFolder = AppFileSystemManager.getAppInnerUnityPath();

        this.homeViewRef = new WeakReference<HomeView>(homeView);

        homeHttpManager = new HomeHttpManager(homeView.getContext());

        mainHandler = AppMainHandler.createMainHandler();


    }

    @Override
    public void requestPreInfo() {

        // The JSON body is mapped into ConfigBean objects so that the same pre-download routine
        // used for course configs can queue the module zips.
        homeHttpManager.requestPreInfo(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                if (responseEntity == null) {
                    return;
                }

                PreLoadBean preLoadBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), PreLoadBean.class);

                if (preLoadBean == null || preLoadBean.getList() == null) {
                    return;
                }
                List<ConfigBean> configBeans = new ArrayList<>();
                ConfigBean configBean;
                List<PreLoadBean.ListDTO.ModInfoDTO> depListBeans;
                List<UnityInfo> depList;
                UnityInfo depBean;
                // For each entry, the main module and each of its dependencies become UnityInfo
                // records with package name, URL, checksum and version.
                for (PreLoadBean.ListDTO listDTO : preLoadBean.getList()) {

                    configBean = new ConfigBean();
                    final CourseInfoBean courseInfoBean = new CourseInfoBean();
                    final UnityInfo modInfoBean = new UnityInfo();
                    final PreLoadBean.ListDTO.ModInfoDTO modInfo = listDTO.getModInfo();

                    modInfoBean.packageName = modInfo.getPackageName();
                    modInfoBean.runtimeUrl = modInfo.getRuntimeUrl();
                    // The checksum is read from getFileMod5 into fileMd5.
                    modInfoBean.fileMd5 = modInfo.getFileMod5();

                    modInfoBean.version = modInfo.getVersion();
                    if (modInfo.getDepList() != null) {
                        depListBeans = modInfo.getDepList();
                        depList = new ArrayList<>();
                        for (int i = 0; i < depListBeans.size(); i++) {
                            depBean = new UnityInfo();

                            final PreLoadBean.ListDTO.ModInfoDTO modInfoDepBean = depListBeans.get(i);
                            depBean.packageName = modInfoDepBean.getPackageName();
                            depBean.runtimeUrl = modInfoDepBean.getRuntimeUrl();
                            depBean.fileMd5 = modInfoDepBean.getFileMod5();
                            depBean.version = modInfoDepBean.getVersion();

                            depList.add(depBean);
                        }
                        modInfoBean.setDepList(depList);
                    }
                    // An empty but non-null CourseInfoBean is attached so that the null course
                    // check in startACouserUnityPreDownloads does not skip these entries.
                    configBean.setCourseInfo(courseInfoBean);
                    configBean.setModInfo(modInfoBean);
                    configBeans.add(configBean);
                }
                startACouserUnityPreDownloads(configBeans, false, false, null);

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * @param isLoading 是否需要加载显示动画
     */
    @Override
    public void refreshHomeInfo(final boolean isLoading) {

        // The loading indicator is shown only when the caller asks for it and the view is still
        // alive.
        if (null != homeViewRef.get()) {
            if (isLoading) {
                homeViewRef.get().onShowLoading();
            }
        }

        homeHttpManager.requestHomeInfo(new HttpCallBack() {


            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                // A response whose status is false produces no view update here.
                if (responseEntity.isStatus()) {

                    HomeInfo data = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), HomeInfo.class);
                    MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                    //获取用户性别，没有性别跳至完善信息页

                    if (myUserInfoEntity != null && data != null) {
                        int sex = myUserInfoEntity.getSex();
                        // A sex value of 0 or 3 opens the information-completion screen with
                        // from=0. The home page is still rendered after that.
                        if (sex == 0 || sex == 3) {

                            Bundle bundle = new Bundle();

                            bundle.putInt("from",0);
                            EvriRexRouter.startModule("/login/settingInformationActivity", bundle);
                        }
                    }

                    Log.d(TAG, "requestHomeInfo responseentity data2 :" + data);

                    HomeView homeView = homeViewRef.get();
                    if (homeView != null) {
                        homeView.onHideLoading();

                        // A null result, null data or an empty data list all lead to the empty
                        // page.
                        if (data == null || data.getData() == null || data.getData().isEmpty()) {
                            homeView.onShowEmptyPage();
                        } else {
                            homeView.onShowSuccessPage(data);
                        }
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                HomeView homeView = homeViewRef.get();
                if (homeView != null) {
                    // Failure and error paths both show the failure page and hide loading.
                    homeView.onShowFailurePage();
                    homeView.onHideLoading();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                HomeView homeView = homeViewRef.get();
                if (homeView != null) {
                    homeView.onShowFailurePage();
                    homeView.onHideLoading();
                }
            }
        });
    }

    public void requestStudentConfig(final String stuCouId, final String planId, final String courseName) {

        // Captured once, at request time, only to show loading. The callback reads the reference
        // again for the loading hide and isNeedUpdate.
        final HomeView homeView = homeViewRef.get();
        if (homeView != null) {
            homeView.onShowLoading();
        }

        homeHttpManager.requestStudentConfig(stuCouId, planId, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                ConfigBean configBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), ConfigBean.class);

                // Stores the local time at which the class entry began in user-scoped shared data.
                ShareDataManager.getInstance().put("start_live_time", System.currentTimeMillis(), ShareDataManager.SHAREDATA_USER, true);

                //获取校准系统时间
                try {
                    long serverTimeMillis=0;
                    long now = configBean.getNowTime();
                    if(now>0) {
                        // nowTime is in seconds. For example, now=1000 gives 1,000,000 ms; with a
                        // local clock of 999,000 ms the stored offset is 1000 ms.
                        serverTimeMillis=now * 1000;
                        long diffTime = serverTimeMillis - System.currentTimeMillis();
                        ShareDataManager.getInstance().put("sys_client_alter_time", diffTime, ShareDataManager.SHAREDATA_USER, true);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        String serverTimeStr = simpleDateFormat.format(serverTimeMillis);
                        String localTimeStr = simpleDateFormat.format(System.currentTimeMillis());
                        Log.d("homePresenterIml","enter接口RecessDriver=======》》》"+"服务器时间"+serverTimeStr);
                        Log.d("homePresenterIml","enter接口RecessDriver=======》》》"+"本地时间"+localTimeStr);
                        Log.d("homePresenterIml","enter接口RecessDriver=======》》》"+"剩余课间时间"+diffTime);

                    }else{
                        // With no server time, an offset of 0 is stored so that readers never see
                        // a stale value.
                        ShareDataManager.getInstance().put("sys_client_alter_time",0L, ShareDataManager.SHAREDATA_USER, true);
                    }

                }catch (Exception e){

                    e.printStackTrace();

                }


                // The view is read again because it may have been destroyed while the request was
                // in flight.
                HomeView currentView = homeViewRef.get();
                if (currentView != null) {
                    currentView.onHideLoading();
                }

                // When an app update is required, the class is not entered; isNeedUpdate has
                // already shown a toast and hidden loading.
                if (isNeedUpdate(configBean, currentView)) {
                    return;
                }

                if (configBean != null && configBean.getCourseInfo() != null) {
                    // For example, a course id of 42 is stored as "42".
                    mLastClickCourseId = configBean.getCourseInfo().getId() + "";
                } else {
                    XesToastUtils.showToast("课程信息获取失败请重试！！！");
                    return;
                }

                // The raw JSON body, not the parsed bean, is passed on as the live message.
                goLive(responseEntity.getJsonObject().toString(), planId, courseName);

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                XesToastUtils.showToastOften(msg);
                HomeView currentView = homeViewRef.get();
                if (currentView != null) {
                    currentView.onHideLoading();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesToastUtils.showToastOften(responseEntity.getErrorMsg());
                HomeView currentView = homeViewRef.get();
                if (currentView != null) {
                    currentView.onHideLoading();
                }
            }
        });
    }


    /**
     * Returns true, after starting an update check and showing a toast, when the module requires a
     * newer app build than the installed one. An empty required version means no requirement.
     */
    private boolean isNeedUpdate(ConfigBean configBean, HomeView homeView) {

        int installedVersionCode = packageCode(BaseApplication.getContext());
        Log.d("packageCode", "=====" + installedVersionCode);
        if (configBean != null && configBean.getModInfo() != null) {

            String appClientVersion = configBean.getModInfo().getAppClientVersion();
            if (TextUtils.isEmpty(appClientVersion)) {
                return false;
            }
            // For example, a required version of "120" against an installed code of 118 blocks
            // entry.
            if (Integer.parseInt(appClientVersion) > installedVersionCode) {
                AppBll.getInstance().checkUpdate(1, true, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        Log.d("packageCode", "objData==" + objData.toString());
                    }
                });

                XesToastUtils.showToast("您的APP版本过低，无法进入课堂。");

                if (homeView != null) {
                    homeView.onHideLoading();
                }
                return true;
            }
        }
        return false;
    }

    public static int packageCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Uses the integer versionCode. If the package lookup fails, 0 is returned.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public void goLive(String liveMsg, String planId, String courseName) {

        final HomeView homeView = homeViewRef.get();
        if (homeView == null) {
            return;
        }

        // Explicit component for the live activity, named by class string, with the view's
        // activity as the package context.
        ComponentName comp = new ComponentName(homeView.getActivity(),
                "com.evrirex.meta.base.live.framework.live.LiveActivity");

        Bundle bundle = new Bundle();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("planId", planId);
        // Entry time is sent in seconds, not milliseconds.
        paramMap.put("enterTime",
                (System.currentTimeMillis() / 1000) + "");
        paramMap.put("data", liveMsg);
        paramMap.put("courseName", courseName);
        // All four values travel as one JSON string under "liveParams".
        bundle.putString("liveParams",
                GsonUtils.toJson(paramMap));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setComponent(comp);

        homeView.getActivity().startActivity(intent);
    }


    /**
     * Builds one download task per module and per dependency whose zip is not already on disk,
     * then starts them as a single batch.
     */
    private void startACouserUnityPreDownloads(List<ConfigBean> configBeans, boolean cache, boolean tips, CourseUnityManager.CourseDownloadListener listener) {

        if (configBeans != null) {
            Loger.d(TAG, "startUnityPreDownloads:" + configBeans.size());
        }

        // The downloader is initialised whenever the view is alive, before the empty-list check.
        if (null != homeViewRef.get()) {
            Downloader.init(homeViewRef.get().getActivity());
        }

        if (configBeans == null || configBeans.isEmpty()) {
            return;
        }
        List<TaskEntity> taskEntities = new ArrayList<>();

        for (ConfigBean configBean : configBeans) {
            // Entries without course info are skipped entirely, including their dependencies.
            if (configBean.getCourseInfo() == null) {
                continue;
            }

            configBean.getCourseInfo().getId();

            TaskEntity taskEntity = new TaskEntity();
            taskEntity.setFileUrl(configBean.getModInfo().getRuntimeUrl());
            taskEntity.setDstPath(getDstModZipPath(configBean.getModInfo()));
            // A task is queued only when its zip is missing. A present file, even one left
            // partial, counts as done.
            if (checkNeedDownloadRes(configBean.getModInfo())) {
                taskEntities.add(taskEntity);
            }
            if (configBean.getModInfo().getDepList() != null) {
                for (UnityInfo mod : configBean.getModInfo().getDepList()) {
                    taskEntity = new TaskEntity();
                    taskEntity.setFileUrl(mod.getRuntimeUrl());
                    taskEntity.setDstPath(getDstModZipPath(mod));
                    if (checkNeedDownloadRes(mod)) {
                        taskEntities.add(taskEntity);
                    }
                }
            }
        }
        if (!taskEntities.isEmpty()) {
            // The progress and result callbacks take no action, so the downloads give the view no
            // feedback.
            DownloadHelper.getInstance(BaseApplication.getContext()).downloadBatchNow(2, taskEntities, new DownloadHelper.ObserverV2() {
                @Override
                public void onPercent(int curCount, long curLength, long totalLength) {

                }

                @Override
                public void onPercent(String taskId, double percent, long curLength, long totalLength, int curCount, int totalCount) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * For example, package "a.b" at version 3 maps to <folder>/a.b_3.zip, so each version gets its
     * own file.
     */
    private String getDstModZipPath(UnityInfo mod) {
        return mDisResFolder + File.separator + mod.getPackageName() + "_" + mod.getVersion() + ".zip";
    }

    public boolean checkNeedDownloadRes(UnityInfo mod) {
        String path = getDstModZipPath(mod);
        File zipFile = new File(path);
        if (zipFile.exists()) {
            return false;
        }
        return true;
    }

    @Override
    public void cancelDownload() {
        // Only hides the loading indicator. No download task is touched here.
        if (homeViewRef.get() != null) {
            homeViewRef.get().onHideLoading();
        }
    }


    @Override
    public void onDestory() {
        // Clearing the reference makes in-flight callbacks skip view work. Passing null removes
        // every pending callback and message on the handler.
        homeViewRef.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
