package com.evrirex.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.XesPrivacyUtils;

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
        // 未经启动页（未同意隐私协议）直接打开的页面，先回到启动页
        if (needJump() && !XesPrivacyUtils.hasConfirmedPrivacy()) {
            Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launch != null) {
                startActivity(launch);
            }
            finish();
        }
    }

    /** 是否需要先经过启动页 */
    protected boolean needJump() {
        return true;
    }
}
