/*
 * Turns Unity API calls from the live room into native actions: switching lifecycle reports,
 * leaving the room, vibration commands and an OS-info reply. Vibration work goes to the VibrateBll
 * singleton, and replies return through UnityApiBridge.nativeCallUnity under the same API name.
 * Lifecycle reports depend on call order: a lifeNotice message must first switch monitoring on,
 * after which each start or stop of the owner sends status 1 or 2 to Unity.
 */
package com.evrirex.meta.modules.plugin.bridge;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.plugin.bridge.bll.VibrateBll;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台逻辑驱动
 */
public class BackgroundLogicDriver extends BaseLivePluginDriver {
    /**
     * Off until Unity sends api.lifecycle.lifeNotice with a true switch; while off, lifecycle
     * changes are recorded but not sent.
     */
    private boolean isLifeStatusMonitorEnable = false;
    /**
     * 0 before any lifecycle event, 1 after start, 2 after stop.
     */
    private int lifecycleStatus = 0;

    public BackgroundLogicDriver(ILiveRoomProvider liveRoomProvider, Bundle extras) {
        super(liveRoomProvider, extras);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMessage(String message, String extraInfo) {

    }

    @Override
    public void onUnityMessage(String api, String params) {
        // The base class sees every message first; this switch only adds the native handling.
        super.onUnityMessage(api, params);

        switch (api) {
            //生命周期
            case "api.lifecycle.lifeNotice":
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    // Either key spelling being true enables monitoring; if params is not valid
                    // JSON the exception skips this assignment and the previous setting stays.
                    isLifeStatusMonitorEnable = jsonObject.optBoolean("swicth", false) ||
                            jsonObject.optBoolean("switch", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Loger.d(TAG, "生命周期使能：" + isLifeStatusMonitorEnable);
                break;
            //退出
            case "api.app.exitlive":
                //退出当前直播间
                if (mLiveRoomProvider != null) {
                    mLiveRoomProvider.backLiveRoom();
                }

                LiveRoomLog.exitConfirm(mLiveRoomProvider.getDLLogger(), true);
                break;
            //震动检查
            case "api.vibrate.check":
                if (!TextUtils.isEmpty(params) || TextUtils.equals(params, "{}")) {
                    VibrateBll.getInstance().check();
                }
                break;
            //震动开启
            case "api.vibrate.start":
                if (!TextUtils.isEmpty(params) || TextUtils.equals(params, "{}")) {
                    try {
                        // Gson fills the request from the JSON; a parse failure, or a type-0
                        // request without a data list, is caught below and only printed.
                        VibrateBll.VibrateRequestParam data = GsonUtils.fromJson(params, VibrateBll.VibrateRequestParam.class);
                        // The context comes from a weak reference and may already be cleared, in
                        // which case start() returns without vibrating.
                        VibrateBll.getInstance().start(mLiveRoomProvider.getWeakRefContext().get(), data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //震动停止
            case "api.vibrate.stop":
                if (TextUtils.isEmpty(params) || TextUtils.equals(params, "{}")) {
                    VibrateBll.getInstance().stop();
                }
                break;
            case "api.os.info":
                // Any params other than the exact string "[]" get a reply holding name "android"
                // and the device's Build.VERSION.RELEASE.
                if (!TextUtils.equals(params, "[]")) {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("name", "android");
                        jsonObject.put("version", Build.VERSION.RELEASE);
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "api.os.info", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Unknown APIs are only logged, so each new Unity call needs its own case here.
                Loger.w("Driver 不支持此指令" + api + " " + params);
                break;
        }
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);
        lifecycleStatus = 1;
        // The status is sent only at the moment of a change; enabling monitoring later does not
        // replay the current status.
        if (isLifeStatusMonitorEnable) {
            noticeLifecycleToUnity(lifecycleStatus);
        }
    }

    @Override
    protected void onLifecycleStop(LifecycleOwner owner) {
        super.onLifecycleStop(owner);
        lifecycleStatus = 2;
        if (isLifeStatusMonitorEnable) {
            noticeLifecycleToUnity(lifecycleStatus);
        }
    }

    private void noticeLifecycleToUnity(int status) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityApiBridge.getInstance().nativeCallUnity(-1, "api.lifecycle.lifeNotice", jsonObject.toString());
    }

}
