/*
 * Forwards class-mode messages to SignInBll. On class over, it also logs the class end, marks
 * recess and broadcasts class-over and end-course events on the plugin event bus. Separately, 500
 * ms after the Unity scene reports it has loaded, it checks microphone and storage permissions.
 * When one is missing it shows an explanatory dialog, and the dialog's confirm button requests the
 * missing ones. Results for the microphone request codes are logged, and a toast appears when
 * further microphone prompts are blocked. The context is taken once from a weak reference and cast
 * to Activity for every permission call.
 */
package com.evrirex.meta.modules.plugin.signin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.plugin.heartbeat.UserOnlineDriver;
import com.evrirex.ui.dialog.LiveAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInDriver extends BaseLivePluginDriver {
    /**
     * These codes tell onRequestPermissionsResult which set was requested; results for
     * REQUEST_WRITE_SDCARD are not handled there.
     */
    public static final int    REQUEST_RECORD_AUDIO        = 100;
    public static final int    REQUEST_AUDIO_AND_WRITE_SDCARD    = 101;
    public static final int    REQUEST_WRITE_SDCARD    = 102;
    /**
     * Taken once at construction and cast to Activity in checkPermissions, openPermission and
     * onRequestPermissionsResult.
     */
    private             Context mContext;
    private             DLLoggerToDebug mLogtf;
    private             SignInBll mSignInBll;

    public SignInDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mContext = liveRoomProvider.getWeakRefContext().get();
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        // SignInBll's constructor runs its init immediately, so an already-passed stop time is
        // handled during driver construction.
        mSignInBll = new SignInBll(this, liveRoomProvider);
    }

    @Override
    public void onDestroy() {
        if (mSignInBll != null) {
            // Cancels any pending delayed end-of-service message.
            mSignInBll.onDestroy();
        }
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        Loger.d(TAG, "onMessage RecessDriver ircTypeKey=" + ircTypeKey + ",message=" + message);
        mLogtf.d("onMessage() RecessDriver ircTypeKey=" + ircTypeKey + ";message=" + message);
        // A null ircTypeKey throws NullPointerException here; keys other than classmode are only
        // logged.
        if (ircTypeKey.equals("classmode")) {
            try {
                JSONObject messageObj = new JSONObject(message);
                // Expects the mode nested under the same key, e.g.
                // {"classmode":{"classmode":"classover"}}; if that object is missing, the message
                // is ignored.
                JSONObject jsonObject = messageObj.optJSONObject(ircTypeKey);
                if (jsonObject != null) {
                    String classmode = jsonObject.optString("classmode");
                    if (mSignInBll != null) {
                        mSignInBll.onClassModeChange(classmode);
                    }
                    // Unlike SignInBll, which skips a repeated mode, these events fire on every
                    // class-over message, including repeats.
                    if (TextUtils.equals(ISignInKey.CLASS_OVER, classmode)) {
                        logger.d("RecessDriver=======》》发送结束课程消息");
                        LiveRoomLog.commandLog(mLiveRoomProvider.getDLLogger(), "class_off", "下课", "1");
                        LiveRoomLog.setRecess(true);
                        PluginEventBus.onEvent(ISignInKey.EVENT_KEY, new PluginEventData(getClass(), ISignInKey.CLASS_OVER));//发送结课消息
                        PluginEventBus.onEvent("event_course", PluginEventData.obtainData(UserOnlineDriver.class, "end_course"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                logger.d("RecessDriver=======》" + e.getMessage());
            }
        }
    }

    private void checkPermissions() {
        boolean hasAudioPermission = XesPermission.checkPermissionHave(mContext, 202);
        boolean hasStoragePermission = XesPermission.checkPermissionHave(mContext, 205);

        // The rationale check is true only after an earlier denial without "don't ask again", so
        // missing storage alone opens the dialog just in that case, while missing audio always
        // does.
        boolean isRequestAble = !hasStoragePermission &&
                ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.WRITE_EXTERNAL_STORAGE);


        Loger.d(TAG, "checkPermission() " +
                "hasAudioPermission=" + hasAudioPermission + " " +
                "hasReadSdcardPermission = " + hasStoragePermission);


        mLogtf.d("checkPermission() " +
                "hasAudioPermission=" + hasAudioPermission + " " +
                "hasReadSdcardPermission = " + hasStoragePermission);

        // E.g. audio granted and storage never requested: the rationale is false, so no dialog
        // appears.
        if (!hasAudioPermission || isRequestAble) {
            showPermissionDialog(hasAudioPermission, hasStoragePermission);
        }
    }

    private void showPermissionDialog(boolean hasAudioPermission, boolean hasStoragePermission) {
        String info;
        if (!hasAudioPermission && !hasStoragePermission) {
            info = "请开启麦克风和多媒体存储权限，否则无法与老师进行连麦，且无法记录下你的高光时刻哦";
        } else if (!hasAudioPermission) {
            info = "开启麦克风权限可以使用语音聊天等功能，不开启则无法和老师进行连麦";
        } else if (!hasStoragePermission) {
            info = "开启存储权限可以保存图片和视频至相册，不开启则无法记录下你的高光时刻哦";
        } else {
            return;
        }

        LiveAlertDialog mAlertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), ContextManager.getApplication(), false, 6);

        mAlertDialog.initInfo(info, "");
        mAlertDialog.setVerifyShowText("下一步");
        mAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the flags captured when the dialog was built; permissions are not rechecked
                // at click time.
                openPermission(hasAudioPermission, hasStoragePermission);
            }
        });
        mAlertDialog.showDialog();
    }

    private void openPermission(boolean hasAudioPermission, boolean hasStoragePermission) {
        String log;
        final String[] permissions;
        final int requestCode;
        // The branches mirror showPermissionDialog so that the requested set matches the dialog
        // text.
        if (!hasAudioPermission && !hasStoragePermission) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestCode = REQUEST_AUDIO_AND_WRITE_SDCARD;
            log = "openAudioPermission() 申请麦克风, 写入sd卡权限";
        } else if (!hasAudioPermission) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            requestCode = REQUEST_RECORD_AUDIO;
            log = "openAudioPermission() 申请麦克风权限";
        } else if (!hasStoragePermission) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestCode = REQUEST_WRITE_SDCARD;
            log = "openAudioPermission() 申请写入sd卡权限";
        } else {
            return;
        }

        mLogtf.d(TAG, log);

        ActivityCompat.requestPermissions((Activity) mContext, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read; in the combined request RECORD_AUDIO comes first, so the
        // storage result is not examined.
        if ((requestCode == REQUEST_RECORD_AUDIO || requestCode == REQUEST_AUDIO_AND_WRITE_SDCARD) && permissions != null && permissions.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLogtf.d("onRequestPermissionsResult() 已同意权限=" + permissions[0]);
            } else {
                mLogtf.d("onRequestPermissionsResult() 已拒绝权限=" + permissions[0]);
                // A false rationale right after a denial means further prompts are blocked, so the
                // user is told with a toast.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(((Activity) mContext), Manifest.permission.RECORD_AUDIO)) {
                    // 用户已拒绝录音权限
                    mLogtf.d("onRequestPermissionsResult() 用户已禁止麦克风权限");
                    XesToastUtils.showToast("用户已禁止麦克风权限");
                }
            }
        }
    }

    @Override
    public void onUnityMessage(String method, String data) {
        super.onUnityMessage(method, data);
        switch (method) {
            case "sceneDidLoad":
                Loger.d(TAG, "onUnityMessage() sceneDidLoad 场景加载完成");
                mLogtf.d("onUnityMessage() sceneDidLoad 场景加载完成");

                // Waits 500 ms after the scene load before checking permissions.
                LiveMainHandler.postDelayed(() -> {
                    checkPermissions();
                }, 500);

                break;
        }
    }

}
