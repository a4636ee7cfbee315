/*
 * Login-aware click listener that drops clicks arriving within a minimum delay (800 ms by default)
 * after the last accepted click.
 */
package com.elbevio.meta.modules.metahome.home;

import android.view.View;

import com.evrirex.common.util.LoginClickListener;

import java.util.Calendar;

public abstract class LoginUnDoubleClickListener extends LoginClickListener {
    private int MIN_CLICK_DELAY_TIME = 800;

    //利用时间差拦截快速点击
    private long lastClickTime = 0;

    public LoginUnDoubleClickListener(int value) {
        MIN_CLICK_DELAY_TIME = value;
    }

    public LoginUnDoubleClickListener() {
    }

    @Override
    public final void onLoginClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // The window is measured from the last accepted click. For example, clicks at 1000 and
        // 1500 ms leave the second dropped.
        if (curTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = curTime;
            onUnDoubleLoginClick(v);
        }
    }

    public abstract void onUnDoubleLoginClick(View v);
}
