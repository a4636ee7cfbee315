package com.evrirex.parentsmeeting.modules.launch.login;

import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.LoginEnter;

/**
 * 未登录（或登录流程未完成）时的入口：打开登录页，登录后进首页
 */
public class SplashActivity extends XesBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginEnter.openLogin(this, true, null);
        finish();
    }
}
