package com.evrirex.common.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.StatusBarConfig;

/**
 * 页面基类
 */
public class XesBaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected ShareDataManager mShareDataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mShareDataManager = ShareDataManager.getInstance();
        StatusBarConfig statusBarConfig = new StatusBarConfig();
        onStatusBarConfig(statusBarConfig);
        if (statusBarConfig.isEnableStatusBar() && statusBarConfig.getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(getResources().getColor(statusBarConfig.getStatusBarColor()));
        }
    }

    /** 页面在这里设置自己的状态栏 */
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
    }

    /** 是否需要跳转（启动页为 false） */
    protected boolean needJump() {
        return true;
    }
}
