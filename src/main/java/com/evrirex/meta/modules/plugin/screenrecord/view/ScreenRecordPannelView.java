/*
 * Shows or hides a live-room panel container, and shows a permission popup banner near the top of
 * the window whose taps go to an Observer. The container reference is set only in initViews, so
 * show and hide do nothing before that. The banner is created on first use and reused on later
 * calls. hidePermissionBanner force-dismisses it and drops the reference, so the next
 * showPermissionBanner builds a new one. A banner tap calls checkScreenPermissionAgain on whatever
 * observer is registered at tap time.
 */
package com.evrirex.meta.modules.plugin.screenrecord.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.bridge.permission.PermissionPopupWindow;

/**
 * 屏幕录制面板
 */

public class ScreenRecordPannelView extends BaseLivePluginView {
    /**
     * Null until initViews runs; show and hide check for this and return early.
     */
    private ViewGroup              flContainer;
    private PermissionPopupWindow  permissionPopupWindow;
    /**
     * Read inside the click listener rather than captured, so setObserver may be called after
     * showPermissionBanner.
     */
    private Observer               mObserver;

    public ScreenRecordPannelView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_screen_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.ll_live_business_screenrecord_container);
    }

    public void show() {
        if (flContainer == null) {
            return;
        }
        // Setting visibility only when it differs avoids an extra layout pass when show is called
        // while already visible.
        if (flContainer.getVisibility() != View.VISIBLE) {
            flContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (flContainer == null) {
            return;
        }
        flContainer.setVisibility(View.GONE);
    }

    public void showPermissionBanner() {
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
        }
        permissionPopupWindow.initData("屏幕录制");
        permissionPopupWindow.enableDismiss(false);
        // Centers the popup horizontally, e.g. screen 1080 px and measured width 600 px gives
        // (1080-600)/2 = 240; if the content view is still unmeasured, its measured width is 0 and
        // the popup starts at half the screen width.
        int xOffset = (XesScreenUtils.getScreenWidth() - permissionPopupWindow.getContentView().getMeasuredWidth()) / 2;
        int yOffset = XesDensityUtils.dp2px(40);
        // With Gravity.NO_GRAVITY the offsets count from the top-left of the decor view; the cast
        // requires mContext to be an Activity.
        permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset, yOffset);
        permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续检测一次屏幕录制权限
                if (mObserver != null) {
                    mObserver.checkScreenPermissionAgain();
                }
            }
        });
    }

    public void hidePermissionBanner() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
            // Clearing the reference forces a fresh popup on the next showPermissionBanner.
            permissionPopupWindow = null;
        }
    }

    public void setObserver(Observer observer) {
        this.mObserver = observer;
    }

    public interface Observer {
        void checkScreenPermissionAgain();
    }
}
