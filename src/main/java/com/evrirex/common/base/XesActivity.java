package com.evrirex.common.base;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.ui.widget.AppTitleBar;

/**
 * 带标题栏的页面基类。子类在 onStatusBarConfig 里设置状态栏，创建时应用。
 */
public class XesActivity extends XesBaseActivity {
    protected AppTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarConfig statusBarConfig = new StatusBarConfig();
        onStatusBarConfig(statusBarConfig);
        if (statusBarConfig.isEnableStatusBar() && statusBarConfig.getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarConfig.getStatusBarColor()));
        }
    }

    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
    }
}
