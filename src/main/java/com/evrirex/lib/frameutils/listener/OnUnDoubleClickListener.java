package com.evrirex.lib.frameutils.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：上次点击后 500 毫秒内的点击不响应
 */
public abstract class OnUnDoubleClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onUnDoubleClick(v);
    }

    public abstract void onUnDoubleClick(View v);
}
