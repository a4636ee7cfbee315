/*
 * Shows the launch screen and decides where the app goes next, gating all startup work behind the
 * privacy consent the user gives on this screen. onCreate reads a stored consent flag; if it
 * equals 2 it calls init at once, otherwise it shows the privacy layout, where agreeing leads to
 * the minor-age dialog and declining leads to a reminder dialog. Confirming the minor-age dialog
 * stores the flag and runs initPrivacyData, which leads into the same init path. From there
 * initData and gotoNextActivity pick the home screen or SplashActivity from the login state and a
 * stored process-finished flag, then finish this activity.
 */
package com.evrirex.parentsmeeting.modules.launch.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.broadcast.HomeWatcher;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.data.AppCacheData;
import com.evrirex.common.display.IUpdateUserInfoDisplay;
import com.evrirex.common.display.ServiceNotFoundException;
import com.evrirex.common.display.ServicesFactory;
import com.evrirex.common.entity.MethodTimeEntity;
import com.evrirex.common.entity.MethodTimeListEntity;
import com.evrirex.common.entity.VersionEntity;
import com.evrirex.common.http.AlHttpDns;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.tasks.HomeDelayTask;
import com.evrirex.common.tasks.InitDownloadTask;
import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.evrirex.common.tasks.InitUnifylogTask;
import com.evrirex.common.util.XesPrivacyConfig;
import com.evrirex.common.util.XesPrivacyUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.launchTask.DelayInitDispatcher;
import com.evrirex.lib.framework.launchTask.LaunchTimer;
import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.utils.DateUtil;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.lib.framework.utils.listener.LinkMovementClickMethod;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.monitor.AppMonitor;
import com.evrirex.lib.monitor.MonitorProperty;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.lib.xesmonitor.launch.LaunchMonitorTask;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.launch.R;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.dialog.ConfirmBgAlertDialog;
import com.evrirex.parentsmeeting.modules.launch.dialog.PrivacyYoungerAlertDialog;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyDialogClickListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页，启动等待页面
 */
public class LaunchActivity extends XesBaseActivity {
    /**
     * Target built by gotoNextActivity; it is started only when receiveAd is false.
     */
    private Intent nextIntent;
    /**
     * Nothing in this class sets this to true, so navigation goes ahead unless other code changes
     * it.
     */
    private boolean receiveAd = false;
    private HomeWatcher mHomeWatcher;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guard read and set by gotoNextActivity so the routing runs at most once per activity
     * instance.
     */
    private boolean isIntentToHome;
    /**
     * Static flags live for the whole process, so the delayed task batches they guard start once
     * even if the activity is created again.
     */
    static boolean hometask;
    static boolean launtask;
    /**
     * Consent state read in onCreate; 2 is the value youngerListener.onConfirm writes once the
     * user has accepted both the privacy text and the minor-age dialog.
     */
    protected int privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An activity brought to the front of an existing task means the app is already running,
        // so this screen closes at once without doing any startup work.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
        Window window = getWindow();
        // Clearing fullscreen and translucent status and enabling system bar backgrounds lets the
        // status bar color below be drawn as set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置允许绘制状态栏背景
        // Adds the layout flags to whatever visibility bits are already set, instead of replacing
        // them, so content extends under the status bar and status bar icons are drawn dark.
        int uiVisible = getWindow().getDecorView().getSystemUiVisibility();
        int LAYOUT_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int LIGHT_FLAGS = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        uiVisible |= LAYOUT_FLAGS;
        uiVisible |= LIGHT_FLAGS;
        getWindow().getDecorView().setSystemUiVisibility(uiVisible);

        window.setStatusBarColor(Color.TRANSPARENT);
        // Privacy layout stays hidden unless initPrivacy makes it visible.
        vPrivacy = findViewById(R.id.stub_launch_privacy_layout);
        XesBarUtils.setTransparentForImageView(this, null);
        //状态栏字体为黑色
        XesBarUtils.setLightStatusBar(this, true);
        LaunchTimer.endRecord("LaunchActivity after setContentView");
        // Defaults to 0 when nothing is stored, so a first install always takes the privacy
        // branch.
        privacy = mShareDataManager.getInt("sp_has_privacy_show_click_2", 0, ShareDataManager.SHAREDATA_APP);
        LaunchTimer.endRecord("LaunchActivity onCreate before init");
        // Only the exact value 2 skips the dialogs; any other value, including the 1 that is never
        // written to this key here, shows the privacy layout again.
        if (privacy == 2) {
            init();
            mShareDataManager.put("xes_app_common_privacy_is_first", "1", ShareDataManager.SHAREDATA_APP);
        } else {
            // The monitor flag marks this launch as one that showed the privacy dialog.
            initPrivacy();
            LaunchMonitorTask.hasPrivacyDialog = true;
        }
        LaunchTimer.endRecord("LaunchActivity onCreate end");
    }

    @Override
    protected boolean needJump() {
        return false;
    }

    /**
     * Shared entry after consent, reached from onCreate or from initPrivacyData; it records the
     * event, runs initData (which may navigate and finish) and then logs timing.
     */
    protected void init() {
        XrsBury.clickBury4id(getString(R.string.click_34_09_001), new HashMap<String, String>());
        initData();
        // Home and download delay tasks are queued only on the first init in the process.
        if (!hometask) {
            hometask = true;
            DelayInitDispatcher delayInitDispatcher = DelayInitDispatcher.create();
            delayInitDispatcher.addTask(new HomeDelayTask()).
                    addTask(new InitDownloadTask()).start();
        }
        // Expects a MethodTimeListEntity already stored in ThreadMap under this key; the cast and
        // the calls after it depend on that entry.
        MethodTimeListEntity methodTimeListEntity = (MethodTimeListEntity) ThreadMap.getInstance().getKey("methodTimeListEntity");
        methodTimeListEntity.add(new MethodTimeEntity("LaunchActivity_onCreate", true));
        methodTimeListEntity.launchOnCreate();
        LaunchTimer.endRecord("LaunchActivity initData start 8");
    }

    /**
     * Runs only after fresh consent, so the DNS config, the account and unified-log tasks and the
     * monitor properties start before init, and are skipped on launches where consent was already
     * stored.
     */
    private void initPrivacyData() {
        AlHttpDns.getInstance().initConfig();
        initDesplayTask();
        MonitorProperty.getMonitorProperty(this, String.valueOf(AppUtils.getAppVersionCode(mContext)));
        init();
    }

    /**
     * Queues the two SDK tasks on a DelayInitDispatcher so they run through the dispatcher instead
     * of directly in this method.
     */
    private void initDesplayTask() {
        DelayInitDispatcher delayInitDispatcher = DelayInitDispatcher.create();
        delayInitDispatcher.addTask(new InitTallaccSdkTask()).addTask(new InitUnifylogTask(true)).start();
    }


    /**
     * Reports the channel on every call, but the analytics task in LaunchTask2 is started only
     * once per process through launtask.
     */
    private void initDataDelay() {
        final String channel = AppBll.getAppChannel();
        UmsAgentManager.umsAgentDebug(mContext, "xes_new_user_channel", channel);
        if (!launtask) {
            launtask = true;
            DelayInitDispatcher delayInitDispatcher = DelayInitDispatcher.create();
            delayInitDispatcher.addTask(new LaunchTask2(channel)).start();
        }

    }

    /**
     * Static nested task so it holds no reference to the activity; the channel is passed in from
     * initDataDelay.
     */
    static class LaunchTask2 extends Task {
        String channel;

        public LaunchTask2(String channel) {
            this.channel = channel;
        }

        @Override
        public void run() {

            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 1");
            XesPermission.allPermissionStatistics(mContext);
            intWx(mContext);
            AppBll.getInstance().getAppInfoEntity().setAppChannel(channel);
            try {
                // preInit always runs; the full init runs only when privacy consent is already
                // confirmed, and any exception from either is reported and does not stop launch.
                UMConfigure.preInit(ContextManager.getContext(),
                        AppSDkInfo.getUmAPPid(), channel);
                if (XesPrivacyUtils.hasConfirmedPrivacy()) {
                    UMConfigure.init(ContextManager.getContext(),
                            AppSDkInfo.getUmAPPid(),
                            channel, UMConfigure.DEVICE_TYPE_PHONE, "");
                    // 页面数据基于原有的统计SDK采集
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
                }
            } catch (Exception e) {
                // Caught exceptions go to the crash reporter instead of failing the delayed task.
                XrsCrashReport.postCatchedException(e);
            }
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 2");
        }
    }

    private static void intWx(Context context) {
    }

    /**
     * Queued by gotoNextActivity only for logged-in users, so the daily user-info refresh never
     * runs for guests.
     */
    static class LaunchTask1 extends Task {
        @Override
        public void run() {
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 3");
            updateUserData();
            LaunchTimer.endRecord("LaunchActivity DelayInitDispatcher 4");
        }
    }

    /**
     * Starts the delayed analytics work, registers the Home key watcher, then uses the launch
     * intent flags to decide whether to route onward or just close.
     */
    private void initData() {
        LaunchTimer.endRecord("LaunchActivity initData start 1");
        initDataDelay();
        LaunchTimer.endRecord("LaunchActivity initData thread 6");
        registerHomeWatch();
        // Flags are compared for exact equality: NEW_TASK alone marks the launch as opened from
        // outside, NEW_TASK plus RESET_TASK_IF_NEEDED marks it as not, and any other combination
        // falls through to the check below.
        if (getIntent().getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK) {
            AppBll.getInstance().updateIsFromOpen(true);
        } else if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)) {
            AppBll.getInstance().updateIsFromOpen(false);
        } else {
            // When the app was last opened from outside and the home activity still exists, this
            // launch just returns to the running app instead of routing again.
            if (AppBll.getInstance().getIsFromOpen() && AppCacheData.getHomeActivity() != null) {// 排除后台进入的情况
                finish();
                return;
            }
        }
        // Reached only if the branch above did not finish the activity.
        gotoNextActivity();
    }

    /**
     * Builds nextIntent from the login state and the stored process-finished flag, then starts it
     * and finishes this screen unless an ad is being received.
     */
    private void gotoNextActivity() {
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 1");
        // Second and later calls return here, so only the first call routes.
        if (isIntentToHome()) {
            return;
        }
        setIntentToHome(true);
        // When a forced update has already started finishing this activity, routing stops so no
        // next screen is opened.
        if (isFinishing() && VersionEntity.isForceUpdate) {
            return;// 强制升级
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 2");
        nextIntent = new Intent();
        // Logged in: the daily user refresh is queued, then the process-finished flag picks home
        // or a forced logout.
        if (AppBll.getInstance().isAlreadyLogin()) {
            DelayInitDispatcher delayInitDispatcher = DelayInitDispatcher.create();
            delayInitDispatcher.addTask(new LaunchTask1()).start();
            // If the flag was never written, the default false sends the user back through login.
            if (isLoginProcessFinish()) {// 登录流程结束，即可跳到主页
                try {
                    // Home is loaded by class name, so this module needs no compile-time
                    // dependency on it; if loading fails the exception is only printed and the
                    // intent has no target class.
                    nextIntent.setClass(this, Class.forName("com.elbevio.meta.modules.metahome.MainActivity"));
                    if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getGradeCode())) {
                        nextIntent.setClass(this, Class.forName("com.elbevio.meta.modules.metahome.MainActivity"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-empty "param" extra from the launch intent is passed on to the home screen
                // unchanged.
                String parmar = getIntent().getStringExtra("param");
                LoggerFactory.getLogger("PsSdk").i("intent======" + parmar);
                if (!TextUtils.isEmpty(parmar)) {
                    nextIntent.putExtra("param", parmar);
                }
            } else {// 登录流程未结束，强制退出当前用户,重新登录
                // Logs the user out, marks the login flag for the monitor and routes to
                // SplashActivity.
                AppBll.getInstance().loginOut(0);
                LaunchMonitorTask.hasLogin = true;
                nextIntent.setClass(this, SplashActivity.class);
            }
        } else {
            // Not logged in: routes straight to SplashActivity and marks the login flag for the
            // monitor.
            LaunchMonitorTask.hasLogin = true;
            nextIntent.setClass(this, SplashActivity.class);
        }
        LaunchTimer.endRecord("LaunchActivity gotoNextActivity 3");
        // With an ad pending, only the monitor flag is set and neither startActivity nor finish is
        // called here.
        if (receiveAd) {
            LaunchMonitorTask.hasAdv = true;
        } else {
            LaunchTimer.endRecord("LaunchActivity gotoNextActivity 4");
            startActivity(nextIntent);
            finish();
        }
    }

    /**
     * Reads the app-scoped flag with default false, so a missing value counts as unfinished.
     */
    private boolean isLoginProcessFinish() {
        return ShareDataManager.getInstance().getBoolean("process_finish_tag_key",
                false, ShareDataManager.SHAREDATA_APP);
    }

    /**
     * 每天第一次启动，更新用户信息
     */
    private static void updateUserData() {
        // The refresh runs when the stored user name is empty or the stored day differs from
        // today's formatted date, so at most once per day for a named user.
        try {
            Date date = new Date();
            String aDayString = DateUtil.formatYMD(date);
            // A fixed fallback string keeps the comparison below from working on an empty date.
            if (TextUtils.isEmpty(aDayString)) {
                aDayString = "1970-01-01";
            }
            if (TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getUserName()) || !aDayString
                    .equals(ShareDataManager.getInstance().getString("sp_update_user_data_date", "", ShareDataManager.SHAREDATA_USER))) {

                // If the service can't be loaded the exception skips the date write below, so the
                // refresh is tried again on the next launch.
                ServicesFactory.load(IUpdateUserInfoDisplay.class).display(null);
                // Stored in user-scoped data, so the per-day check is kept separately for each
                // user.
                ShareDataManager.getInstance().put("sp_update_user_data_date", aDayString, ShareDataManager.SHAREDATA_USER);
            }
        } catch (ServiceNotFoundException e) {
            // A missing update service is only printed and does not reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * 注册Home键监听
     **/
    public void registerHomeWatch() {
        // Called from initData, so the watcher exists only on paths that went through init.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                // Home closes this screen only while a forced update is flagged; otherwise it does
                // nothing.
                if (VersionEntity.isForceUpdate) {
                    finish();
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers launches that never reached init and so never created the watcher.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        // Clears anything posted to the main-looper handler so nothing runs after the activity is
        // gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isIntentToHome() {
        return isIntentToHome;
    }

    public void setIntentToHome(boolean isIntentToHome) {
        this.isIntentToHome = isIntentToHome;
    }

    /**
     * Every exit path goes through here, so the activity always closes with no exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Inflated or found in onCreate and shown only when consent is missing.
     */
    View vPrivacy;

    /**
     * Fills the privacy layout with linked policy text and wires its two buttons: agree leads to
     * the minor-age dialog, disagree leads to the reminder dialog.
     */
    private void initPrivacy() {
        vPrivacy.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.tv_xes_common_privacy_title);
        tv_title.setText("用户隐私协议");

        View confirmView = findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_verify);
        TextView cancelView = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.rl_splash_privacy_cancel);
        TextView privacyMessage = (TextView) findViewById(com.evrirex.parentsmeeting.base.R.id.tv_spash_privacy_message);
        tv_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelView.setText("不同意");
        String message = getResources().getString(R.string.vip_privacy_content);
        SpannableString spannableString = new SpannableString(message);
        String user_name = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        // A match at index 0 is treated like no match (-1), so the text gets a link only where the
        // phrase appears after the start.
        int userNameIndex = message.indexOf(user_name);
        if (userNameIndex > 0) {
            int lastUserNameIndex = userNameIndex + user_name.length();
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/agreement.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), userNameIndex, lastUserNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String privacy_statement = "《用户个人信息保护政策》";
        int privacyStatementIndex = message.indexOf(privacy_statement);
        // The fixed length 12 is the character count of the bracketed policy title, brackets
        // included, so the span covers exactly that title.
        if (privacyStatementIndex > 0) {
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/privacy-Android.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), privacyStatementIndex, privacyStatementIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String children_statement = "《儿童个人信息保护规则》";
        int childrenStatementIndex = message.indexOf(children_statement);
        if (childrenStatementIndex > 0) {
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/childpolicy.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), childrenStatementIndex, childrenStatementIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans are applied to the text only after all three links are set.
        privacyMessage.setText(spannableString);
        // A movement method is needed for the clickable spans to get touch events; the white
        // highlight hides the tap flash.
        privacyMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
        privacyMessage.setHighlightColor(Color.parseColor("#ffffff"));

        // Declining does not close the app; it opens the reminder dialog and logs privacy_status
        // 2.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTourDialog();
                Map<String, String> map = new HashMap<>();
                map.put("privacy_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_001), map);
            }
        });
        // Agreeing saves the look-up state as 2, turns on HTTP logging in the monitor and unified
        // log, then asks the minor-age question; the consent flag itself is written only after
        // that dialog is confirmed.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDataManager.put("xes_app_privacy_look_up", 2, ShareDataManager.SHAREDATA_APP, true);
                AppConfig.privacyOk = true;
                AppMonitor.getInstance().setXLogHttpLogOpen(AppConfig.privacyOk);
                UnifyLog.setOpenHttp(AppConfig.privacyOk);

                showYoungDialog();
                Map<String, String> map = new HashMap<>();
                map.put("privacy_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_001), map);
            }
        });
    }

    public PrivacyDialogClickListener listener = new PrivacyDialogClickListener() {
        @Override
        public void onCancel(int flag) {
            finish();
        }

        @Override
        public void onConfirm(int flag) {
        }
    };

    /**
     * First minor-age dialog; flag 0 tells youngerListener this is the first prompt.
     */
    private void showYoungDialog() {
        PrivacyYoungerAlertDialog dialog = new PrivacyYoungerAlertDialog(this,
                BaseApplication.getInstance().getApplication(), false, mShareDataManager);
        dialog.setFlag(0);
        dialog.setListener(youngerListener);
        dialog.showDialog();
    }


    /**
     * Follow-up dialog with flag 1, shown after the first prompt is cancelled; cancelling it
     * closes the app.
     */
    private void showYoungDialogSecond() {
        PrivacyYoungerAlertDialog dialog = new PrivacyYoungerAlertDialog(this,
                BaseApplication.getInstance().getApplication(), false, mShareDataManager);
        dialog.setFlag(1);
        dialog.setListener(youngerListener);
        dialog.showDialog();
    }


    /**
     * Built lazily by showTourDialog and reused on later calls.
     */
    ConfirmBgAlertDialog verifyAlertDialog = null;

    /**
     * Shared by both minor-age dialogs; the flag tells the first prompt (0) from the follow-up
     * (1).
     */
    public PrivacyDialogClickListener youngerListener = new PrivacyDialogClickListener() {
        @Override
        public void onCancel(int flag) {
            // Cancelling the first prompt shows the follow-up instead of closing; cancelling the
            // follow-up finishes the activity.
            if (flag == 0) {
                showYoungDialogSecond();
                Map<String, String> map = new HashMap<>();
                map.put("qsn_popup_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_004), map);
            } else {
                finish();
                Map<String, String> map = new HashMap<>();
                map.put("qsn_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_003), map);
            }
        }

        @Override
        public void onConfirm(int flag) {
            // Confirming either prompt writes the value onCreate checks, so later launches skip
            // every privacy dialog.
            mShareDataManager.put("sp_has_privacy_show_click_2", 2, ShareDataManager.SHAREDATA_APP);
            // Starts the deferred SDK work and then init, which routes away from this screen.
            initPrivacyData();
            if (flag == 0) {
                Map<String, String> map = new HashMap<>();
                map.put("qsn_popup_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_004), map);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("qsn_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_003), map);
            }
        }
    };

    /**
     * Reminder dialog after declining: "browse only" goes on to the minor-age dialog with look-up
     * state 1, and the other button exits.
     */
    private void showTourDialog() {
        // The same dialog object is reused, and its text and listeners are set again on each call.
        if (verifyAlertDialog == null) {
            verifyAlertDialog = new ConfirmBgAlertDialog(mContext, null, false, 2);
        }
        // Uses the same link rule as initPrivacy, where a phrase at index 0 or absent gets no
        // span.
        SpannableString spannableString = new SpannableString(XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE);
        String user_name = XesPrivacyConfig.XES_PRIVACY_USER_NAME;
        int userNameIndex = VipPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf(user_name);
        if (userNameIndex > 0) {
            int lastUserNameIndex = userNameIndex + user_name.length();
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/agreement.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), userNameIndex, lastUserNameIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String privacy_statement = "《用户个人信息保护政策》";
        int privacyStatementIndex = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf(privacy_statement);
        if (privacyStatementIndex > 0) {
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/privacy-Android.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), privacyStatementIndex, privacyStatementIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String children_statement = "《儿童个人信息保护规则》";
        int childrenStatementIndex = XesPrivacyConfig.XES_PRIVACY_TOUR_MESSAGE.indexOf(children_statement);
        if (childrenStatementIndex > 0) {
            spannableString.setSpan(new PrivacyCustomSpan(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.launch.example/next/childpolicy.html",
                            LaunchActivity.this);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_2D6EFF)), childrenStatementIndex, childrenStatementIndex + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // White highlight hides the tap flash on the linked policy titles.
        verifyAlertDialog.setHighlightColor(Color.parseColor("#ffffff"));
        verifyAlertDialog.initInfo("温馨提示", spannableString);
        verifyAlertDialog.setVerifyShowText("仅浏览");
        verifyAlertDialog.setVerifyColor(R.drawable.shape_bt_000000_20);
        verifyAlertDialog.setCancelShowText("退出APP");
        // Browsing only still goes through the minor-age dialog, whose confirm stores consent and
        // starts init.
        verifyAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAlertDialog.cancelDialog();
                showYoungDialog();
                mShareDataManager.put("xes_app_privacy_look_up", 1, ShareDataManager.SHAREDATA_APP, true);
                Map<String, String> map = new HashMap<>();
                map.put("reminder_status", "2");
                XrsBury.clickBury4id(getString(R.string.click_34_01_002), map);
            }
        });
        // Exiting closes the dialog, logs reminder_status 1, then finishes the activity.
        verifyAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyAlertDialog.cancelDialog();
                Map<String, String> map = new HashMap<>();
                map.put("reminder_status", "1");
                XrsBury.clickBury4id(getString(R.string.click_34_01_002), map);
                finish();
            }
        });
        verifyAlertDialog.showDialog();
    }

}
