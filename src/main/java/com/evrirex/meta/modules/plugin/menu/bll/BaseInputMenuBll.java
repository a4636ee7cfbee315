/*
 * Shared base for the menu recording helpers: it checks the microphone permission, reports the
 * outcome to Unity and shows a permission banner when access is missing. checkAudioPermission
 * sends status 1 on "buss.audiorecord.status" when RECORD_AUDIO is granted and status 2 otherwise,
 * showing the banner in the second case. The banner popup is created once and reused. Tapping it
 * starts a custom permission request with code 202, and hidePermissionRunnable dismisses it.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonObject;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.modules.bridge.permission.PermissionPopupWindow;
import com.evrirex.meta.modules.plugin.menu.NextMenuDriver;

public class BaseInputMenuBll {
    protected NextMenuDriver mMenuDriver;
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Created on the first showPermissionBanner call and reused afterwards.
     */
    private PermissionPopupWindow permissionPopupWindow;



    public BaseInputMenuBll(NextMenuDriver menuDriver, ILiveRoomProvider provider) {
        mMenuDriver = menuDriver;
        mLiveRoomProvider = provider;
    }

    protected Runnable hidePermissionRunnable = new Runnable() {
        @Override
        public void run() {
            // Null until the banner has been shown once, so running this earlier does nothing.
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    public void showPermissionBanner() {
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mLiveRoomProvider.getWeakRefContext().get());
        }
        permissionPopupWindow.initData("录音");
        permissionPopupWindow.enableDismiss(false);
        // Centers the popup horizontally: a 1080 px screen and 600 px of measured content give
        // offsetX = 240.
        int offsetX = (XesScreenUtils.getScreenWidth() - permissionPopupWindow.getContentView().getMeasuredWidth()) / 2;
        int offsetY = XesDensityUtils.dp2px(40.0F);
        // The context must be an Activity here; its decor view anchors the popup 40 dp from the
        // top.
        permissionPopupWindow.showAtLocation(((Activity)(mLiveRoomProvider.getWeakRefContext().get())).getWindow().getDecorView(),
                Gravity.NO_GRAVITY, offsetX, offsetY);
        permissionPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // 点击申请权限
                XesPermission.checkCustomPermission(v.getContext(), "录音：为了录制音频需要您授权录制权限", null, 202);
            }
        });
    }

    public boolean checkAudioPermission() {
        // 请求录音权限
        boolean hasAudioPermission = XesPermission.hasSelfPermission(mLiveRoomProvider.getWeakRefContext().get(),
                Manifest.permission.RECORD_AUDIO);
        if (!hasAudioPermission) {
            showPermissionBanner();
            JsonObject json = new JsonObject();
            json.addProperty("status", 2);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", json.toString());
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("status", 1);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", json.toString());

        }
        // Callers use the return value to decide whether to start recording.
        return hasAudioPermission;
    }
}
