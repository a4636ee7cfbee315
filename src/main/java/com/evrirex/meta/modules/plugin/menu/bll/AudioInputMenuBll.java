/*
 * Drives voice input for the menu. start checks the record-audio permission. If it is missing,
 * start shows a permission popup that hides itself after five seconds and marks the recording as
 * unusable. If it is granted, start begins a recognition recording and keeps a RegResult for the
 * returned id. stop and cancel remove that id, measure the elapsed time and stop the recorder only
 * while the recording is still usable. Recognition callbacks send the recognized text to chat and
 * upload the finished file through a lazily built saver, whose success result goes to Unity. The
 * volatile isUsefulRecord flag is shared by every call and callback, and Unity is told status 1
 * when recording starts and status 2 when it ends or is refused.
 */
package com.evrirex.meta.modules.plugin.menu.bll;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.gson.JsonObject;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.bridge.api.AudioRecordBridge;
import com.evrirex.meta.modules.bridge.permission.PermissionPopupWindow;
import com.evrirex.meta.modules.eventkeys.chat.MessageActionBridge;
import com.evrirex.meta.modules.plugin.audiorecord.view.AudioRecordNetSaver;
import com.evrirex.meta.modules.plugin.chat.driver.ChatMessageDriver;
import com.evrirex.meta.modules.plugin.common.IPluginLogger;
import com.evrirex.meta.modules.plugin.common.IUploadCallback;
import com.evrirex.meta.modules.plugin.menu.NextMenuDriver;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：对接AudioRecordPlugin和NextMenuPlugin两个插件
 */
public class AudioInputMenuBll {
    private static final String TAG = AudioInputMenuBll.class.getSimpleName();
    private final NextMenuDriver mMenuDriver;
    private final ILiveRoomProvider mLiveRoomProvider;
    private HuaweiAudioRegRecordImpl audioRegRecord;

    // 是否为有效录制语音
    private volatile boolean isUsefulRecord = true;
    //录制开始时间
    private long startRecordTime;
    //录制时长
    private long recordDuration;
    /**
     * Keyed by the id returned from audioRegRecord.start. The entry is removed in stop, so a
     * second stop for the same id, or a stop after cancel has already run, finds nothing and
     * returns early.
     */
    private Map<Integer, RegResult> regResultMap = new HashMap<>(10);
    private AudioRecordNetSaver audioRecordNetSaver;
    private Handler handler;
    private PermissionPopupWindow permissionPopupWindow;

    /**
     * The recorder is initialised once here, and the main-thread handler exists to run the delayed
     * popup hide.
     */
    public AudioInputMenuBll(NextMenuDriver menuDriver, ILiveRoomProvider provider) {
        mMenuDriver = menuDriver;
        mLiveRoomProvider = provider;
        audioRegRecord = new HuaweiAudioRegRecordImpl();
        audioRegRecord.requestInit();
        handler = AppMainHandler.createMainHandler();
    }

    /**
     * 录音时自动检查权限，
     * 如果没有权限，显示带指向的权限申请浮动窗，
     * 并且不进行录音操作，这时无论时间长短均为无效录音。
     * @return maybe -1 if invalid
     */
    public int start() {
        // Drops any hide still pending from an earlier refused start, so the five-second timer
        // restarts from this call.
        handler.removeCallbacks(hidePermissionRunnable);
        startRecordTime = System.currentTimeMillis();
        int regId = -1;
        boolean hasPermission = XesPermission.hasSelfPermission(mLiveRoomProvider.getWeakRefContext().get(), Manifest.permission.RECORD_AUDIO);
        if (!hasPermission) {
            showPermissionBanner();
            // The popup is shown with dismiss disabled, so this delayed runnable is what removes
            // it.
            handler.postDelayed(hidePermissionRunnable, 5000);
            isUsefulRecord = false;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", 2);
            // Unity receives status 2 here, the same value stop sends when recording ends, because
            // no recording was started.
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", jsonObject.toString());
        } else {
            RegResult regResult = new RegResult();
            regId = audioRegRecord.start(createRegRecordCallback(regResult));
            // Each start gets its own RegResult, so callbacks for an older id write into that id's
            // result and not the newest one.
            regResultMap.put(regId, regResult);
            // Resets the flag that an earlier cancel or refused start left false.
            isUsefulRecord = true;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", 1);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", jsonObject.toString());
        }
        // Returns -1 when permission was missing, and a later stop(-1) finds no map entry.
        return regId;
    }

    public void stop(int regId) {
        RegResult regResult = regResultMap.remove(regId);
        //可能设置了cancel，或者重复调动了stop
        if (regResult == null) {
            return;
        }
        // Elapsed time since the most recent start; for example, a start at 1000 ms and a stop at
        // 4500 ms gives 3500.
        regResult.speechTime = System.currentTimeMillis() - startRecordTime;
        // Kept on the object as well, because the saver's logger reads it later when it logs.
        recordDuration = System.currentTimeMillis() - startRecordTime;

        // After cancel the flag is false, so the recorder is not stopped here and Unity gets no
        // status 2.
        if (isUsefulRecord) {
            audioRegRecord.stop(regId);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("status", 2);
            UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.audiorecord.status", jsonObject.toString());
        }
    }

    public void cancel(int regId) {
        // The flag is set before stop, so stop skips the recorder. A later onSuccess then logs
        // instead of uploading, and an upload already running does not call Unity.
        isUsefulRecord = false;
        stop(regId);
    }

    public void release() {
        audioRegRecord.release();
    }

    private Runnable hidePermissionRunnable = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    /**
     * Built on first use and reused afterwards. Its callbacks read isUsefulRecord and
     * recordDuration when they fire, not when the upload began.
     */
    private AudioRecordNetSaver getAudioRecordNetSaver() {
        if (audioRecordNetSaver == null) {
            audioRecordNetSaver = new AudioRecordNetSaver();
            audioRecordNetSaver.setLogger(mLiveRoomProvider.getDLLogger(),new IPluginLogger() {
                @Override
                public void log2huatuo(Map<String, String> params) {
                    // Adds the duration from the most recent stop to every saver log entry.
                    params.put("speechTime", "" + recordDuration);
                    log2Huatuo(params);
                }

                @Override
                public void log2tdata(String event, String params) {

                }
            });
            audioRecordNetSaver.setUploadCallback(new IUploadCallback() {
                @Override
                public void onSuccess(String jsonString) {
                    // A cancel that happens while the upload runs suppresses the Unity result,
                    // which is only logged.
                    if (isUsefulRecord) {
                        UnityApiBridge.getInstance().nativeCallUnity(-1, "buss.menu.audiochat", jsonString);
                    } else {
                        Loger.d(TAG, "need cancel callback, " + jsonString);
                    }
                }

                @Override
                public void onFailure(String filePath) {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", "录制音频上传失败," + isUsefulRecord);
                    map.put("speechTime", "" + recordDuration);
                    log2Huatuo(map);
                }
            });
        }
        return audioRecordNetSaver;
    }

    /**
     * Each callback is bound to one RegResult. onSuccess passes regResult.contentStr to the
     * upload, and that field holds the recognized text only if onRegSuccess ran first.
     */
    private MetaAudioRegRecordCallback createRegRecordCallback(RegResult regResult) {
        return new MetaAudioRegRecordCallback() {
            @Override
            public void onRegSuccess(String contentStr) {
                Loger.d(TAG, "onRegSuccess," + contentStr);
                regResult.contentStr = contentStr;

                // Null or empty recognition text is logged and not sent to chat.
                if (!TextUtils.isEmpty(contentStr)) {
                    MessageActionBridge.showAndSendMsgInChat(ChatMessageDriver.class, null, contentStr, 0);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("status", "No Audio Reg result.");
                    LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), map);
                }
            }

            @Override
            public void onRegFailure(int errorCode, String errorMsg) {
                Loger.d(TAG, "onRegFailure");
                Map<String, String> map = new HashMap<>();
                map.put("status", "No Audio Reg Error.");
                map.put("error", errorCode + "");
                map.put("errMsg", errorMsg);
                LiveRoomLog.audioReg(mLiveRoomProvider.getDLLogger(), map);
                // Only these two error codes show the "no sound detected" toast; other codes are
                // only logged.
                if (errorCode == ERROR_NO_AUDIO_RECORD || errorCode == ERROR_NO_AUDIO_INPUT) {
                    XesToastUtils.showToast("未检测到任何声音，请重新输入");
                }
            }

            @Override
            public void onAudioVolumnChange(int vol, long duration) {
                Loger.d(TAG, "onAudioVolumnChange," + vol + " " + duration);
            }

            @Override
            public void onSuccess(String filePath) {
                Loger.d(TAG, "onSuccess," + filePath);
                AudioRecordBridge.AudioRecordResultBean audioRecordResultBean = new AudioRecordBridge.AudioRecordResultBean();
                audioRecordResultBean.status = 1;
                audioRecordResultBean.filePath = filePath;
                if (isUsefulRecord) {
                    // speechTime here is the value stop wrote, and it stays 0 if stop has not run
                    // for this id.
                    getAudioRecordNetSaver().uploadFile(filePath, mLiveRoomProvider.getDataStorage(), regResult.speechTime, audioRecordResultBean, regResult.contentStr);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("error", "记录可能无效," + isUsefulRecord);
                    map.put("speechTime", "" + regResult.speechTime);
                    log2Huatuo(map);
                }
            }

            @Override
            public void onError(String errCode) {
                Loger.d(TAG, "onError," + errCode);
                Map<String, String> map = new HashMap<>();
                map.put("speechTime", "" + regResult.speechTime);
                map.put("error", errCode);
                log2Huatuo(map);
            }
        };
    }

    /**
     * 没有权限时显示权限申请浮动窗
     */
    public void showPermissionBanner() {
        // A single popup is created on first need and reused on later refusals.
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mLiveRoomProvider.getWeakRefContext().get());
        }
        permissionPopupWindow.initData("录音");
        permissionPopupWindow.enableDismiss(false);
        // 水平居中
        int xOffset = (XesScreenUtils.getScreenWidth() - permissionPopupWindow.getContentView().getMeasuredWidth()) / 2;
        int yOffset = XesDensityUtils.dp2px(40f);
        // The weak-reference context must still be present and must be an Activity, or this cast
        // fails.
        permissionPopupWindow.showAtLocation(((Activity) mLiveRoomProvider.getWeakRefContext().get()).getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset, yOffset);
        permissionPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A click on the banner opens the custom permission prompt for recording.
                XesPermission.checkCustomPermission(v.getContext(), "录音：为了录制音频需要您授权录制权限", null, 202);
            }

        });
    }

    private void log2Huatuo(Map<String, String> params) {
        // Logging is skipped when there is no provider, no logger or no params.
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDLLogger() == null || params == null) {
            return;
        }
        // Adds the most recent start time, overwriting any startTime already in params.
        params.put("startTime", "" + startRecordTime);
        LiveRoomLog.audioInput(mLiveRoomProvider.getDLLogger(), params);
    }

    /**
     * Per-recording data: the recognized text and the duration from start to stop.
     */
    class RegResult {
        String contentStr;
        long speechTime;
    }
}
