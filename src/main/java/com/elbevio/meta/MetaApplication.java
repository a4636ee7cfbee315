package com.elbevio.meta;

import android.os.AsyncTask;

import com.ijiami.residconfusion.ConfusionUtils;
import com.elbevio.meta.task.WrapperPullLogTask;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tasks.InitDebugToolsTask;
import com.evrirex.common.tasks.InitMMkvTask;
import com.evrirex.common.tasks.InitShareTask;
import com.evrirex.common.tasks.InitTalDownTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.tasks.InitX5WebViewTask;
import com.evrirex.common.tasks.InitXesLogTask;
import com.evrirex.common.tasks.InitXrsCrashReportTask;
import com.evrirex.common.tasks.InitXrsRouterTask;
import com.evrirex.common.tasks.InitEvriRexRunningTask;
import com.evrirex.common.tasks.InitXutilsTask;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.TaskDispatcher;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerConfig;

import java.util.concurrent.ThreadPoolExecutor;

public class MetaApplication extends BaseApplication {
    /**
     * This runs before onCreate, so these static settings are in place before
     * BaseApplication.onCreate or any startup task runs.
     */
    public MetaApplication() {
        SDKInfo.isDebug = BuildConfig.DEBUG;
        SDKInfo.businessLineId = BuildConfig.bl_id;
        SDKInfo.appName = BuildConfig.appname;
        AppConfig.DEBUG = BuildConfig.DEBUG;
        AppConfig.APP_SUB_VERSION_CODE = BuildConfig.XES_SUB_VERSION_CODE;
        AppConfig.APPLICATION_ID = BuildConfig.APPLICATION_ID;
        AppConfig.isPulish=BuildConfig.isPulish;
        // Set to true in every build, whatever BuildConfig says.
        AppConfig.isTestOn=true;
        Loger.setDebug(BuildConfig.DEBUG); //打印Loger 等log信息
        LoggerConfig.setEnable(BuildConfig.DEBUG);   //打印第三方xeslog信息
    }

    @Override
    public void onCreate() {
        // Called before super.onCreate, so it runs ahead of all base-class and task
        // initialisation.
        ConfusionUtils.check(this);
        super.onCreate();

        // The dispatcher and the thread pools are both set up before the task chain is created and
        // started.
        TaskDispatcher.init(getContext());
        initThreadPool();
        TaskDispatcher.createInstance()
                .addTask(new InitXrsRouterTask())
                .addTask(new InitEvriRexRunningTask())
                .addTask(new InitXutilsTask())
                .addTask(new InitTallaccSdkTask(false))
                .addTask(new InitTalDownTask())
                .addTask(new InitDebugToolsTask())
                .addTask(new InitX5WebViewTask())
                .addTask(new InitShareTask())
                .addTask(new InitXrsCrashReportTask())
                .addTask(new InitXesLogTask())
                .addTask(new InitMMkvTask())
                .addTask(new InitUnifylogTask())
                .addTask(new WrapperPullLogTask())
                .start();
    }


    private void initThreadPool() {
        ThreadPoolExecutorUtil.init(BaseApplication.getContext(), BaseApplication.isMainProcess(BaseApplication.getContext()));
        // The cast fails if the executor is not a ThreadPoolExecutor. allowCoreThreadTimeOut
        // throws if its keep-alive is not positive. Either failure is caught so startup continues.
        // When the call succeeds, idle core threads of the shared AsyncTask pool may exit.
        try {
            ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
