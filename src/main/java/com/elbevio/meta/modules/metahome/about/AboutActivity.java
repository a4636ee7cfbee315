package com.elbevio.meta.modules.metahome.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elbevio.meta.modules.PersonalsConfig;
import com.elbevio.meta.modules.metahome.R;
import com.evrirex.common.base.XesActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 类描述：关于我们
 */
public class AboutActivity extends XesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        XesPermission.allPermissionStatistics(mContext);
        TextView mTvAboutVersion = findViewById(R.id.tv_about_version);
        TextView mTvAboutCopyright = findViewById(R.id.tv_about_copyright);
        TextView mTvCurrentVersion = findViewById(R.id.tv_current_version);
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // When APP_NO_UPDATE is set, both the update row and its divider are hidden, and the
        // "current version" label is never filled in, since it is set only in the else branch.
        if (AppConfig.APP_NO_UPDATE) {
            findViewById(R.id.ll_check_update).setVisibility(View.GONE);
            findViewById(R.id.v_check_update_line).setVisibility(View.GONE);
        } else {
            mTvCurrentVersion.setText("当前V" + (info != null ? info.versionName : "8.8.8.08"));
            findViewById(R.id.ll_check_update).setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    AppBll.getInstance(mContext).checkUpdate(false, null);
                }
            });
        }
        // The version label is always filled, whatever the update flag is; for versionName "3.2.0"
        // it reads "V3.2.0".
        mTvAboutVersion.setText("V" + (info != null ? info.versionName : "8.8.8.08"));
        // The two policy rows pass only "url" to the browser route; the rows further down also set
        // "fromoutside" to true.
        findViewById(R.id.tv_about_privacy_policy).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://static.example/next/privacy-Android.html");
            EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
        });
        findViewById(R.id.tv_about_user_policy).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://static.example/next/agreement.html");
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });


        // This button builds an Intent whose data is the page URI and hands it to
        // BrowserActivity.openBrowser directly, instead of using the router bundle that the other
        // rows use.
        findViewById(R.id.btn_about_privacy_policy).setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.setData(Uri.parse("http://mp.example/syjc-yhsytkhyszc.html"));
            BrowserActivity.openBrowser(intent, mContext);
        });
        findViewById(R.id.ll_about_app_evaluate).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://survey.example/wjx/q/87931157/1");
            bundle.putBoolean("fromoutside", true);
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });
        findViewById(R.id.ll_about_natural).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://app.example/client/zizhi");
            bundle.putBoolean("fromoutside", true);
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });
        findViewById(R.id.ll_about_public).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://zt.example/mall/records/index.html");
            bundle.putBoolean("fromoutside", true);
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });
        findViewById(R.id.ll_about_teacher).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            // The page address comes from the PersonalsConfig constant and is not written inline
            // like the others.
            bundle.putString("url", PersonalsConfig.URL_WX_RECORD_TEACHER);
            bundle.putBoolean("fromoutside", true);
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });
        findViewById(R.id.tv_about_privacy_younger_policy).setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://static.example/next/childpolicy.html");
            bundle.putBoolean("fromoutside", true);
            EvriRexRouter.startModule(AboutActivity.this, "/module/Browser", bundle);
        });

        // The title bar is created after setContentView, and its back button finishes this
        // activity.
        mTitleBar = new AppTitleBar(this, "关于");
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
        mTitleBar.setHideBottomLine();
        // The year is read from the device calendar each time the screen is created, so the text
        // follows the device clock and is not a fixed value.
        mTvAboutCopyright.setText("Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " company.example. All  Rights Reserved");
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        // The status bar is enabled and given the same white resource as the title background, so
        // the two join without a visible colour change.
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    /**
     * Thread that counts itself in sAliveCount for about three seconds, so sAliveCount holds how many of
     * these threads are still inside their window.
     */
    static class HideClick extends Thread {
        public static final int sTotalCount = 5;
        /**
         * Static, so every HideClick thread adds to and takes from this one counter; AtomicInteger
         * keeps concurrent increments from losing updates.
         */
        public static volatile AtomicInteger sAliveCount = new AtomicInteger(0);

        @Override
        public void run() {
            sAliveCount.getAndIncrement();
            try {
                // If the sleep is interrupted, the exception is only printed and the code falls
                // through to the decrement, so an interrupted thread leaves its window early.
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (sAliveCount.get() > 0) {
                sAliveCount.getAndDecrement();
            }
            super.run();
        }
    }
}
