/*
 * Drives screen recording for a live-room plugin from Unity messages. A start or restart message
 * parses the recording parameters and asks the system for screen-capture consent. When
 * onActivityResult delivers that consent, it launches ScreenRecordFrontService with the video and
 * audio encoder configs and a new mp4 path. A stop message stops the service; once the
 * SCREEN_RECORD_STOP plugin event arrives, it checks the file, can copy it into the gallery,
 * uploads it and reports the result to Unity. Fields carry state between these steps, mainly
 * mRecordParamsBean, mResultCode and mResultData, mSaveFile, isReRecord and
 * isRequestingPermission; RTC audio tapping, lifecycle forwarding to Unity and stage logging hang
 * off the same flow.
 */
package com.evrirex.meta.modules.plugin.screenrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.elbevio.ps.rtcstream.RTCEngine;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.GalleryUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.component.cloud.XesUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.abilities.recorder.screen.AudioEncodeConfig;
import com.evrirex.meta.abilities.recorder.screen.MicRecorder;
import com.evrirex.meta.abilities.recorder.screen.ScreenRecordUtils;
import com.evrirex.meta.abilities.recorder.screen.VideoEncodeConfig;
import com.evrirex.meta.abilities.recorder.screen.service.ScreenRecordFrontService;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.meta.bussiness.LiveHttpManager;
import com.evrirex.meta.bussiness.entities.FileRecordBean;
import com.evrirex.meta.modules.plugin.screenrecord.view.ScreenRecordPannelView;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance adds its floating panel to the live room during construction, so the panel exists
 * before any Unity message is handled.
 */
public class ScreenRecorderDriver extends BaseLivePluginDriver {
    public static final String PLUGIN_NAME = "plugin.screenrecord"; //插件名称

    private Context mContext;
    private static final String TAG = ScreenRecorderDriver.class.getSimpleName();
    /**
     * 录屏请求码、权限请求码
     */
    private static final int REQUEST_MEDIA_PROJECTION = 257;
    private static final int REQUEST_PERMISSIONS = 258;

    //录屏悬浮状态栏
    private ScreenRecordPannelView mPannelView;
    //当前是否为续录状态
    private boolean isReRecord = false;
    //结束录屏的参数
    private RecordStopParamsBean recordStopParamsBean = null;
    /**
     * Holds the parameters from the last start or restart that parsed; restartCapture and the
     * panel's retry callback both reuse it.
     */
    private RecordParamsBean mRecordParamsBean = null;
    private XesUploadBusiness xesCloudUploadBusiness;
    private ILiveRoomProvider mLiveRoomProvider;
    private boolean isCourseEnd = false; //课程是否结束
    /**
     * The consent result is stored only when the returned Intent is non-null and is never reset in
     * this class, so a result with null data leaves an earlier grant in place; both values go to
     * the service as the "resultCode" and "data" extras.
     */
    private int mResultCode = 0;//录屏权限resultCode
    private Intent mResultData = null;//录屏的data
    private MediaProjectionManager mMediaProjectionManager; //录屏的管理器
    /**
     * Points at the mp4 path created in createFontServiceIntent; it is deleted on a new start or
     * restart, and set to null once handed to the upload.
     */
    private File mSaveFile = null;
    /**
     * Reset to true on start and restart; a stop that arrives while the consent dialog is open
     * sets it to false, so a late grant does not begin recording.
     */
    private boolean isResultUseful = true; //标记是否响应OnActivityResult返回的结果
    /**
     * Set in requestPermissions and cleared both in onActivityResult and in onLifecycleResume.
     */
    private boolean isRequestingPermission = false; //标记是否正在申请录屏权限，防止重复申请
    /**
     * Both are in milliseconds: recordTime is the stop time minus startTime, and startTime is set
     * again on each start or restart.
     */
    private long startTime;
    private long recordTime;
    /**
     * Last built encoder configs, kept only so log2Huatuo can attach them to its log entries.
     */
    private VideoEncodeConfig preVideoEncodeConfig = null;
    private AudioEncodeConfig preAudioEncodeConfig = null;
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = null;
    /**
     * True from start or restart until buss.lecture.end; while true, activity start and stop are
     * forwarded to Unity.
     */
    private boolean isLifeStatusMonitorEnable = false; //生命周期状态监听
    /**
     * Set to 1 on start and 2 on stop, the same codes that noticeLifecycleToUnity sends.
     */
    private int lifecycleStatus = 0;
    /**
     * Checked inside the RTC audio callback, so clearing it stops forwarding even before the
     * listener is removed.
     */
    private boolean mNeedRecordRtcAudio = false;

    public ScreenRecorderDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        // Later code casts this context to Activity to show the consent dialog and to read display
        // metrics, so the provider is expected to hold an Activity here.
        mContext = provider.getWeakRefContext().get();
        mLiveRoomProvider = provider;
        initialize();
    }

    private void initialize() {
        // The panel's retry callback replays the last parameters through the restart path, so
        // retry gets the same activity checks and permission request as a restart sent from Unity.
        mPannelView = new ScreenRecordPannelView(mContext);
        mPannelView.setObserver(new ScreenRecordPannelView.Observer() {
            @Override
            public void checkScreenPermissionAgain() {
                if (mRecordParamsBean != null) {
                    Loger.d(TAG, "再次点击录屏权限banner，则直接走重录流程.");
                    // The saved bean is serialized back to JSON because onUnityMessage always
                    // parses its data argument.
                    onUnityMessage("plugin.screenrecord.restart", GsonUtils.toJson(mRecordParamsBean));
                }
            }
        });
        mLiveRoomProvider.addView(this, mPannelView, "view_screenrecord", new LiveViewRegion("all"));
        tempHandler = AppMainHandler.createMainHandler();
    }

    @Override
    public void onMessage(String action, String data) {
    }

    @Override
    public void onDestroy() {
        stopRecorderService();
        // The listener is removed only if startRecordRtcAudio ever created one, since
        // stopRecordRtcAudio passes that field to the RTC bridge.
        if (irtcMediaAudioProcess != null) {
            stopRecordRtcAudio();
        }
    }


    @Override
    public void onUnityMessage(String methodName, String data) {
        Loger.d(TAG, methodName + " " + data);
        switch (methodName) {
            case "plugin.screenrecord.start": //开始录屏
                // Clearing isCourseEnd lets the coming consent result be processed instead of
                // being dropped in onActivityResult.
                isCourseEnd = false;
                startTime = System.currentTimeMillis();
                isLifeStatusMonitorEnable = true;
                setOnActivityResultEnable(true); //每次启动默认设置为true;
                try {
                    // A parse failure returns here, but the flags and startTime set above stay
                    // changed.
                    mRecordParamsBean = GsonUtils.fromJson(data, RecordParamsBean.class);
                } catch (Exception e) {
                    Loger.w(TAG, "参数异常，本次调用将忽略," + data, e);
                    return;
                }

                // The second argument marks the stage in the screen-record log: "1" for start, "2"
                // for restart and "3" for upload success.
                LiveRoomLog.screenRecordLog(mLiveRoomProvider.getDLLogger(), "1", "", "");
                isReRecord = false;
                mPannelView.show();
                //初始化保存视频的文件
                if (mSaveFile != null) {
                    mSaveFile.delete();
                    mSaveFile = null;
                }
                // Does nothing if a consent dialog is already pending.
                requestPermissions();
                break;
            //重新录制（涉及到重新申请录屏权限）
            case "plugin.screenrecord.restart":
                isLifeStatusMonitorEnable = true;
                try {
                    mRecordParamsBean = GsonUtils.fromJson(data, RecordParamsBean.class);
                } catch (Exception e) {
                    Loger.w(TAG, "参数异常，本次调用restart将忽略", e);
                    return;
                }

                // Guards a null parse result, which would otherwise reach createFontServiceIntent
                // during restartCapture.
                if (mRecordParamsBean == null) {
                    Loger.w("重录是参数为空，不允许重录.");
                    Map<String, String> map = new HashMap<>();
                    map.put("error", "重录是参数为空，不允许重录.");
                    log2Huatuo(map);
                    return;
                }
                // Restart needs a live Activity because requestMediaProjection casts mContext and
                // calls startActivityForResult.
                if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing() ||
                        ((Activity) mContext).isDestroyed()) {
                    return;
                }
                startTime = System.currentTimeMillis();
                LiveRoomLog.screenRecordLog(mLiveRoomProvider.getDLLogger(), "2", "", "");

                isReRecord = true;
                setOnActivityResultEnable(true); //每次启动默认设置为true;
                // Stops the running recording before deleting the file it was writing and asking
                // for consent again.
                stopRecorderService();
                //初始化保存视频的文件
                if (mSaveFile != null) {
                    mSaveFile.delete();
                    mSaveFile = null;
                }
                requestPermissions();
                break;
            case "plugin.screenrecord.stop": //结束录屏，并上传文件
                mPannelView.hide();
                recordTime = System.currentTimeMillis() - startTime;
                // A stop during the consent dialog records nothing and uploads nothing; it only
                // disables the pending result.
                if (isRequestingPermission) { //申请权限时来stop则忽略上传
                    setOnActivityResultEnable(false);
                } else {
                    // Upload is deferred until SCREEN_RECORD_STOP is posted instead of running
                    // right after stopService; the observer is registered before stopRecorder so
                    // it is in place when that event comes.
                    PluginEventBus.register(this, "SCREEN_RECORD_STOP", new Observer<PluginEventData>() {
                        @Override
                        public void onChanged(PluginEventData eventData) {
                            try {
                                // The captured data is the stop message's JSON, parsed only when
                                // the event arrives, so each stop's own flags (needUpload,
                                // needSaveAlbum, needSubmit) apply.
                                recordStopParamsBean = GsonUtils.fromJson(data, RecordStopParamsBean.class);
                                if (recordStopParamsBean != null && recordStopParamsBean.needUpload) {
                                    stopAndUpload(recordStopParamsBean);
                                }
                                recordStopParamsBean = null;
                            } catch (Exception e) {
                                Loger.w(TAG, "参数异常，本次调用将忽略", e);
                                return;
                            }
                            // Unregistered after one handled event, so each stop message gets its
                            // own one-time observer.
                            PluginEventBus.unregister("SCREEN_RECORD_STOP", this);
                        }
                    });
                    stopRecorder();
                }
                break;
            case "buss.lecture.end":
                // At lecture end the banner is hidden and any pending pre-request is cancelled;
                // isCourseEnd makes a later consent result be ignored, and lifecycle forwarding
                // stops.
                mPannelView.hidePermissionBanner();
                XesPermission.cancelPreRequestPermission();
                isCourseEnd = true;
                isLifeStatusMonitorEnable = false;
                break;
            default:
                break;
        }
    }

    /**
     * Runs only when needUpload is set. A missing or empty file produces a failure result (status
     * 0, errCode "1") on api.screenrecord.start; otherwise the file may be copied to the gallery
     * and is then uploaded, with the upload callbacks reporting to the same API with uuid -1.
     */
    private void stopAndUpload(RecordStopParamsBean recordStopParamsBean) {
        //数据不为空 且希望上传文件
        if (!(recordStopParamsBean == null || !recordStopParamsBean.needUpload)) {
            // Returns without any Unity callback when no file path was ever created, for example
            // when consent was never granted.
            if (mSaveFile == null) {//文件为null
                return;
            }
            if (!mSaveFile.exists() || mSaveFile.length() <= 0) { //文件不存在，或者不正常
                Loger.w(TAG, "文件为空，录制出错.");
                mSaveFile.delete();
                //创建自定义的录制结果返回内容
                RecordResultBean recordResultBean = new RecordResultBean();
                recordResultBean.status = 0;
                recordResultBean.errCode = "1";
                recordResultBean.errInfo = "文件不存在";
                String resultJson = (GsonUtils.toJson(recordResultBean, RecordResultBean.class));
                //返回录制失败
                UnityApiBridge.getInstance().nativeCallUnity(-1, "api.screenrecord.start", resultJson);

                LiveRoomLog.mvLog(mLiveRoomProvider.getDLLogger(), "2", recordResultBean.errInfo, "");

                Map<String, String> map = new HashMap<>();
                map.put("error", "文件不存在或文件为空");
                log2Huatuo(map);
                return;
            }
            LiveRoomLog.mvLog(mLiveRoomProvider.getDLLogger(), "1", "", "");

            File videoFile = mSaveFile;
            if (videoFile.exists()) {
                // insertVideo returns the gallery file, and from here on that file, not mSaveFile,
                // is what gets uploaded and reported as filePath.
                if (recordStopParamsBean.needSaveAlbum) { //保存到系统相册
                    videoFile = GalleryUtils.insertVideo(mContext, mSaveFile);
                    XesToastUtils.showToast("录制完成");
                }
                log2Huatuo("录制成功," + mSaveFile.length());
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("status", "录制完成，文件却不存在");
                log2Huatuo(map);
            }

            RecordResultBean recordResultBean = new RecordResultBean();
            recordResultBean.filePath = videoFile.getAbsolutePath();
            // Cleared so that the next start or restart does not delete the file that is now being
            // uploaded.
            mSaveFile = null;
            //上传
            uploadFile(videoFile, recordStopParamsBean, recordResultBean, -1, "api.screenrecord.start");
        }
    }

    /**
     * 录屏前的预处理，录屏前需判断是否有录屏权限，如果有权限则直接进入录屏流程，否则需要申请
     */
    private void startRecorderWithCheckPermissions() {
        if (isProjectionRequested()) {//拿到了录屏权限
            if (isReRecord) {
                restartCapture();
            } else if (mRecordParamsBean != null) { //非重录模式
                //启动录屏
                startCapturing(mRecordParamsBean);
            }

            startRecordRtcAudio();
        } else {//没拿到录屏权限
            requestPermissions(); //再申请一次
        }
    }


    /***
     * 是否会响应activityResult回来的结果
     * @param useful
     */
    private void setOnActivityResultEnable(boolean useful) {
        isResultUseful = useful;
    }


    /**
     * 恢复时重置权限申请标记
     *
     * @param owner
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Returning to the activity clears the flag, so a dialog that was closed without a result
        // does not block later requests.
        isRequestingPermission = false;
    }

    /**
     * 录屏权限申请结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_MEDIA_PROJECTION results are handled; the result is reported to Unity
        // before recording is attempted.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (data != null) {
                mResultCode = resultCode;
                mResultData = data;
            }

            // Example: on API 26 a result with null data gives false (denied, status 2, banner);
            // on API 24 null data still gives true, but isProjectionRequested stays false, so
            // startRecorderWithCheckPermissions asks for consent again.
            boolean permissionEnable = data != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
            if (!permissionEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Map<String, String> map = new HashMap<>();
                map.put("info", "可能拒绝了录屏权限请求，" + permissionEnable);
                log2Huatuo(map);
            }

            // Cleared before the course-end return so the flag is not left stuck after a late
            // result.
            isRequestingPermission = false;

            // After the lecture ends, no status is sent to Unity and no recording starts.
            if (isCourseEnd) {
                Loger.d(TAG, "Course 已结束，权限弹窗失效.");
                Map<String, String> map = new HashMap<>();
                map.put("info", "Course 已结束，权限弹窗失效.");
                log2Huatuo(map);
                return;
            }
            if (mPannelView != null) {
                if (permissionEnable) {
                    mPannelView.hidePermissionBanner();
                } else {
                    // showPermissionBanner shows the banner only when the microphone and storage
                    // permissions are also granted.
                    showPermissionBanner();
                }
            }

            JSONObject statusJson = new JSONObject();
            try {
                // Status 1 means consent was given and 2 means it was refused; the restart or
                // start API is chosen by isReRecord.
                statusJson.put("status", permissionEnable ? 1 : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isReRecord) {
                //返回数据，录制前的录制权限请求结束
                UnityApiBridge.getInstance().nativeCallUnity(-1, "api.screenrecord.restart", statusJson.toString());
            } else {
                UnityApiBridge.getInstance().nativeCallUnity(-1, "api.screenrecord.start", statusJson.toString());
            }
            // Recording starts only if the result is still wanted (no stop came during the dialog)
            // and consent was given.
            if (isResultUseful && permissionEnable) {
                startRecorderWithCheckPermissions();
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("info", "未开启录制，可能是权限问题，也可能是onActivityResult的适配问题.");
                log2Huatuo(map);
            }
        }
    }

    /**
     * 申请录屏权限
     */
    private void requestMediaProjection() {
        // Depends on requestPermissions having set mMediaProjectionManager and on mContext being
        // an Activity.
        Intent intent = mMediaProjectionManager.createScreenCaptureIntent();
        ((Activity) mContext).startActivityForResult(intent, REQUEST_MEDIA_PROJECTION);
    }

    /**
     * requestPermissions 权限授权回调接口
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so OR-ing the results stays 0
            // only if every permission was granted; for example {0, -1} gives -1. An empty array
            // also gives 0 and counts as granted.
            int result = 0;
            for (int res : grantResults) {
                result |= res;
            }
            if (result == PackageManager.PERMISSION_GRANTED) {
                requestMediaProjection();
            } else {
                Loger.e(TAG, "没权限");
            }
        }
    }

    /**
     * 判断本是否已经拿到录制权限
     *
     * @return true 已经拿到录制权限;
     */
    public boolean isProjectionRequested() {
        // mResultData becomes non-null only after a consent result with data, so this is the check
        // that a grant exists.
        return mMediaProjectionManager != null && mResultData != null;
    }


    private void requestPermissions() {
        // The guard keeps a second start, restart or retry from opening another consent dialog on
        // top of a pending one.
        if (isRequestingPermission) {
            return;
        }
        isRequestingPermission = true;

        mMediaProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        requestMediaProjection();
    }

    /**
     * 录屏视频编码配置，分辨率上限压缩为1080p，按参数裁剪底部
     *
     * @return
     */
    private VideoEncodeConfig getXesVideoConfig(RecordParamsBean recordParamsBean) {
        // The short side of the real screen is capped at 1080 and the long side is scaled by the
        // same factor; the config gets the long side first and the short side second, in either
        // orientation.
        MediaCodecInfo mediaCodecInfo = getVideoCodecInfoByName("avc");
        String mCodecName = mediaCodecInfo.getName();
        if (mCodecName == null) {
            return null;
        }
        DisplayMetrics realDisplayMetrics = XesScreenUtils.getRealScreenDisplayMetrics((Activity) mContext);
        //最长边
        int videoWidth = Math.max(realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);
        //高度
        int videoheight = Math.min(realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);

        if (recordParamsBean.unityWidth > 0 && recordParamsBean.unityHeight > 0) {
            videoWidth = Math.max(recordParamsBean.unityWidth, recordParamsBean.unityHeight) * videoheight / Math.min(recordParamsBean.unityWidth, recordParamsBean.unityHeight);
        }

        // 上限分辨率压缩为1080p
        float scaleWidth = 1.0f;
        // Example: a 1440x3200 portrait screen has min 1440, so the scale is 0.75, giving width
        // 1080 and height 2400; since it is not landscape the config gets (2400, 1080) and
        // encodeHeight is 1080.
        int min = Math.min(realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels);
        if (min > 1080) {
            scaleWidth = 1080.0f / min;
        }
        int width = (int) (realDisplayMetrics.widthPixels * scaleWidth);
        int height = (int) (realDisplayMetrics.heightPixels * scaleWidth);
        boolean landscape = realDisplayMetrics.widthPixels > realDisplayMetrics.heightPixels;
        //编码宽为长边，高为短边
        int encodeHeight = landscape ? height : width;
        VideoEncodeConfig videoConfig = new VideoEncodeConfig(landscape ? width : height, encodeHeight, 2000000, 15, 5, mCodecName, "video/avc", null);

        float deviceRemoveLeft = recordParamsBean.removeLeft;
        float deviceRemoveRight = recordParamsBean.removeRight;
        float deviceRemoveTop = recordParamsBean.removeTop;
        float deviceRemoveBottom = recordParamsBean.removeBottom;
        if (recordParamsBean.removeheightRatio > 0) {//预留底部,则不需要顶部
            // Example: with removeheightRatio 0.1 and encodeHeight 1080, the bottom crop is
            // (int)(1080 * 0.1) = 108 rows; a ratio of 0 or below adds no crop.
            videoConfig.setCropBottomHeight((int) (encodeHeight * (recordParamsBean != null ? recordParamsBean.removeheightRatio : 0.0f)));
        }
        // Stored only for the log entries in log2Huatuo.
        preVideoEncodeConfig = videoConfig;
        return videoConfig;
    }

    /**
     * Returns the first AAC encoder whose name contains the given substring, or null if none
     * matches.
     */
    private MediaCodecInfo getAudioCodecInfoByName(String name) {
        if (name == null) return null;

        // 从系统中获取AAC编码器组件
        MediaCodecInfo[] mCodecInfo = ScreenRecordUtils.findEncodersByType("audio/mp4a-latm");
        MediaCodecInfo audioCodec = null;
        for (MediaCodecInfo info : mCodecInfo) {
            if (info.getName().contains(name)) {
                audioCodec = info;
                break;
            }
        }
        if (audioCodec == null) {
            return null;
        } else {
            return audioCodec;
        }
    }

    /**
     * Prefers two named software H.264 encoders, trying the OMX one before the c2 one. Otherwise
     * it falls back to a name containing the given substring; that loop does not break, so the
     * last match wins, unlike the audio lookup, which takes the first.
     */
    private MediaCodecInfo getVideoCodecInfoByName(String name) {
        if (name == null) return null;
        // 从系统中获取H264编码器组件
        MediaCodecInfo[] mCodecInfo = ScreenRecordUtils.findEncodersByType("video/avc");
        MediaCodecInfo videoCodec = null;
        Map<String, MediaCodecInfo> codecInfoMap = new HashMap<>(mCodecInfo.length);
        for (MediaCodecInfo info : mCodecInfo) {
            codecInfoMap.put(info.getName(), info);
        }
        if (codecInfoMap.containsKey("OMX.google.h264.encoder")) {
            videoCodec = codecInfoMap.get("OMX.google.h264.encoder");
        } else if (codecInfoMap.containsKey("c2.android.avc.encoder")) {
            videoCodec = codecInfoMap.get("c2.android.avc.encoder");
        }
        if (videoCodec == null) {
            for (MediaCodecInfo info : mCodecInfo) {
                codecInfoMap.put(info.getName(), info);
                if (info.getName().contains(name)) {
                    videoCodec = info;
                }
            }
        }
        return videoCodec;
    }

    private AudioEncodeConfig getXesAudioConfig() {
        // Uses the first AAC encoder found; the built config is also stored for logging.
        MediaCodecInfo mediaCodecInfo = getAudioCodecInfoByName("aac");
        String name = mediaCodecInfo.getName();
        if (name == null) {
            return null;
        }
        AudioEncodeConfig audioConfig = new AudioEncodeConfig(name, "audio/mp4a-latm", 32000, 16000, 1, 1);
        preAudioEncodeConfig = audioConfig;
        return audioConfig;
    }

    /**
     * Besides building the intent, this has side effects: it builds both configs (setting the pre*
     * log fields) and points mSaveFile at a new file in the app's private video directory. The
     * millisecond suffix in that file name keeps names unique within one day.
     */
    private Intent createFontServiceIntent(RecordParamsBean recordParamsBean) {
        Intent intent = new Intent(mContext, ScreenRecordFrontService.class);
        intent.putExtra("resultCode", mResultCode);
        intent.putExtra("data", mResultData);
        VideoEncodeConfig videoConfig = getXesVideoConfig(recordParamsBean);
        AudioEncodeConfig audioConfig = getXesAudioConfig();
        intent.putExtra("audioConfig", audioConfig);
        intent.putExtra("videoConfig", videoConfig);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        mSaveFile = new File(AppFileSystemManager.getAppSdcardPrivateVideoPath(),
                mContext.getString(R.string.app_name) + "-" + simpleDateFormat.format(new Date()) + "-" + System.currentTimeMillis() + ".mp4");
        Log.d("@@", "Create recorder with :" + videoConfig + " \n "
                + audioConfig + "\n " + mSaveFile);
        // The service receives the output path as a string; this class later reads the same file
        // back through mSaveFile.
        intent.putExtra("savePath", mSaveFile.getAbsolutePath());
        return intent;
    }

    /**
     * Filled from Unity's JSON by GsonUtils, so the field names must match the JSON keys. Zero
     * defaults mean no bottom crop and no aspect override.
     */
    public static class RecordParamsBean implements Serializable {
        float removeWidthRatio = 0f;
        float removeheightRatio = 0f;
        boolean needrecordAppMic = false;
        boolean needSaveAppAudio = false;
        int unityWidth = 0;
        int unityHeight = 0;
        float removeLeft = 0f;
        float removeTop = 0f;
        float removeRight = 0f;
        float removeBottom = 0f;
    }

    /**
     * Parsed from the stop message: needUpload gates the whole upload, needSaveAlbum adds the
     * gallery copy, and needSubmit sends a file record after a successful upload.
     */
    public class RecordStopParamsBean implements Serializable {
        public boolean needSubmit;
        public boolean needUpload;
        public boolean needSaveAlbum; //保存到系统相册
    }

    /**
     * Serialized to JSON for Unity; success sets status 1 and url, and failure sets status 0 with
     * errCode and errInfo.
     */
    public class RecordResultBean {
        /**
         * 录制结果 0失败、1成功
         */
        public int status;
        /**
         * 文件上传后的地址
         */
        public String url;
        /**
         * 错误码
         */
        public String errCode;
        /**
         * 错误信息
         */
        public String errInfo;
        public String filePath;
    }

    /**
     * 启动录屏
     *
     * @param recordParamsBean
     */
    public void startCapturing(RecordParamsBean recordParamsBean) {
        Intent serverIntent = createFontServiceIntent(recordParamsBean);
        // From API 26 a started service that must keep running is launched with
        // startForegroundService, and Android then requires that service to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(serverIntent);
        } else {
            mContext.startService(serverIntent);
        }
    }

    /**
     * 重新录制
     */
    public void restartCapture() {
        // Builds a fresh intent, which also creates a new output file; with no saved parameters it
        // only logs and records nothing.
        if (mRecordParamsBean != null) {
            Intent serverIntent = createFontServiceIntent(mRecordParamsBean);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(serverIntent);
            } else {
                mContext.startService(serverIntent);
            }
        } else {
            Loger.e(TAG, "重新录制时，发现历史参数为空");
        }

    }

    /**
     * 结束录制
     */
    public void stopRecorder() {
        // Used for the Unity stop message; the SCREEN_RECORD_STOP observer then handles the file.
        Intent stopIntent = new Intent(mContext, ScreenRecordFrontService.class);
        mContext.stopService(stopIntent);
    }

    public void stopRecorderService() {
        // Used when restarting and on destroy, where no upload follows.
        Intent stopIntent = new Intent(mContext, ScreenRecordFrontService.class);
        mContext.stopService(stopIntent);
    }

    /**
     * 上传文件
     *
     * @param videoFile
     */
    private void uploadFile(File videoFile, RecordStopParamsBean recordStopParamsBean, RecordResultBean recordResultBean, int uuid, String callbackApi) {
        // Created lazily on first upload with the application context and reused for later
        // uploads.
        if (xesCloudUploadBusiness == null) {
            xesCloudUploadBusiness = new XesUploadBusiness(ContextManager.getContext());
        }

        CloudUploadEntity xesEntity = new CloudUploadEntity();
        xesEntity.setFilePath(videoFile.getAbsolutePath());
        xesEntity.setType(2);
        xesEntity.setCloudPath(CloudDir.NEXT_SCREENRECORD);

        xesCloudUploadBusiness.asyncUpload(xesEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult xesEntity, int currentSize) {
                Loger.d(TAG, "onProgress: " + currentSize);
            }

            @Override
            public void onSuccess(XesCloudResult xesEntity) {
                Loger.d(TAG, "onSuccess： " + xesEntity.getHttpPath());
                //更新结果信息
                recordResultBean.status = 1;
                recordResultBean.url = xesEntity.getHttpPath();
                //打点
                LiveRoomLog.screenRecordLog(mLiveRoomProvider.getDLLogger(), "3", recordTime * 1.0 / 1000 + "", recordResultBean.url);
                LiveRoomLog.mvLog(mLiveRoomProvider.getDLLogger(), "3", "", recordResultBean.url);
                log2Huatuo("上传成功" + recordResultBean.url);
                String resultStr = (GsonUtils.toJson(recordResultBean, RecordResultBean.class));
                UnityApiBridge.getInstance().nativeCallUnity(uuid, callbackApi, resultStr);

                // Submission happens only after Unity has been notified. Long.parseLong throws if
                // the plan id is not a decimal number, which ends this callback at that point.
                if (recordStopParamsBean.needSubmit) {
                    FileRecordBean fileRecordBean = new FileRecordBean();
                    fileRecordBean.file_path = recordResultBean.url;
                    fileRecordBean.file_type = 4; //视频类型是4
                    DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
                    fileRecordBean.course_id = dataStorage.getCourseInfo().getId();
                    fileRecordBean.plan_id = Long.parseLong(dataStorage.getPlanInfo().getId());
                    fileRecordBean.mod_id = dataStorage.getPlanInfo().getUnityModeName();
                    fileRecordBean.file_info = new FileRecordBean.FileInfo();
                    fileRecordBean.file_info.file_name = videoFile.getName();
                    fileRecordBean.file_info.file_type = "mp4";
                    submitRecord(fileRecordBean);
                }
            }

            @Override
            public void onError(XesCloudResult xesEntity) {
                // Failure keeps filePath, so Unity still receives the local path together with the
                // error code and message.
                Loger.d(TAG, "onError " + xesEntity.getErrorCode() + " " + xesEntity.getErrorMsg());
                //更新结果信息
                recordResultBean.status = 0;
                recordResultBean.errCode = xesEntity.getErrorCode();
                recordResultBean.errInfo = xesEntity.getErrorMsg();
                String resultStr = (GsonUtils.toJson(recordResultBean, RecordResultBean.class));
                // Reports back to Unity, using the caller's uuid and API.
                UnityApiBridge.getInstance().nativeCallUnity(uuid, callbackApi, resultStr);

                LiveRoomLog.mvLog(mLiveRoomProvider.getDLLogger(), "4", recordResultBean.errInfo, recordResultBean.url);

                Map<String, String> map = new HashMap<>();
                map.put("error", "上次错误" + xesEntity.getErrorCode() + " " + xesEntity.getErrorMsg());
                log2Huatuo(map);
            }
        }); //上传文件
    }

    /**
     * Sets the flag, drops any earlier listener and installs a new one. While the RTC bridge
     * reports audio as occupied and the flag is set, the callback copies each captured buffer into
     * MicRecorder, but only below API 26.
     */
    public void startRecordRtcAudio() {
        mNeedRecordRtcAudio = true;
        final IRtcBridgeProvider rtcBridge = mLiveRoomProvider.getRtcBridge();
        if (irtcMediaAudioProcess != null) {
            rtcBridge.removeMediaAudioProcessListener(irtcMediaAudioProcess);
        }
        irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
            @Override
            public void didCapturedAuidoData(RTCEngine.RTCAudioData audioData) {
                if (rtcBridge.isAudioOccupy() && mNeedRecordRtcAudio) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // The new buffer is sized by bufferLength; put throws if the array is
                        // longer than that.
                        ByteBuffer byteBuffer = ByteBuffer.allocate(audioData.bufferLength);
                        byteBuffer.put(audioData.buffer);
                        MicRecorder.putRtcByteBuffer(byteBuffer);
                    }
                }
            }

            @Override
            public void didRenderAudioData(long uid, RTCEngine.RTCAudioData audioData) {

            }
        };
        // Every call replaces the previously added listener, so at most one is registered.
        // stopRecordRtcAudio removes it.
        rtcBridge.addMediaAudioProcessListener(irtcMediaAudioProcess);
    }

    /**
     * Sends the record through LiveHttpManager.requestHomeInfo; the outcome is only logged, and
     * Unity gets no separate callback for it.
     */
    private void submitRecord(FileRecordBean fileRecordBean) {
        LiveHttpManager liveHttpManager = new LiveHttpManager(mContext);
        liveHttpManager.requestHomeInfo(fileRecordBean, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                log2Huatuo("上报音频记录成功" + responseEntity.getResult());
                Loger.d(TAG, "上报音频记录成功" + responseEntity.getResult());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                Loger.w(TAG, "上报音频记录Failure");
                Map<String, String> map = new HashMap<>();
                map.put("error", "上报音频记录Failure");
                log2Huatuo(map);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                Loger.w(TAG, "上报音频记录Error");
                Map<String, String> map = new HashMap<>();
                map.put("error", "上报音频记录Error");
                log2Huatuo(map);
            }
        });
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner lifecycleOwner) {
        super.onLifecycleStart(lifecycleOwner);
        // The status is recorded even while monitoring is off; only the Unity notification is
        // gated.
        lifecycleStatus = 1;
        if (isLifeStatusMonitorEnable) {
            noticeLifecycleToUnity(1);
        }
    }

    @Override
    protected void onLifecycleStop(LifecycleOwner lifecycleOwner) {
        super.onLifecycleStop(lifecycleOwner);
        lifecycleStatus = 2;
        if (isLifeStatusMonitorEnable) {
            noticeLifecycleToUnity(2);
        }
    }

    private void noticeLifecycleToUnity(int status) {
        // A JSONException from put is only printed, and Unity then receives "{}".
        JSONObject statusJson = new JSONObject();
        try {
            statusJson.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //通知Unity生命周期状态
        UnityApiBridge.getInstance().nativeCallUnity(-1, "api.lifecycle.lifeStatus", statusJson.toString());
    }

    public void stopRecordRtcAudio() {
        // Clearing the flag first makes a callback already in progress drop its data. The field
        // keeps its reference, so onDestroy's null check still passes later.
        mNeedRecordRtcAudio = false;
        IRtcBridgeProvider rtcBridge = mLiveRoomProvider.getRtcBridge();
        rtcBridge.removeMediaAudioProcessListener(irtcMediaAudioProcess);

    }


    private Handler tempHandler = null;

    private void showPermissionBanner() {
        if (mPannelView != null) {
            // The banner is shown only when both of these permissions are already granted, so a
            // denied consent alone does not show it otherwise.
            boolean hasRecordAudioPermission = XesPermission.hasSelfPermission(BaseApplication.getContext(), "android.permission.RECORD_AUDIO");
            boolean hasStoragePermission = XesPermission.hasSelfPermission(BaseApplication.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (hasRecordAudioPermission && hasStoragePermission) {
                mPannelView.showPermissionBanner();
            }
        }
    }

    /**
     * Wraps a single message as "status" with the timings and writes through the provider's logger
     * under "plugin_screenrecord", while the map overload writes through LiveRoomLog.screenRecord.
     */
    private void log2Huatuo(String errorInfo) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDLLogger() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("status", errorInfo);
        map.put("startTime", startTime + "");
        map.put("recordTime", recordTime + "");

        mLiveRoomProvider.getDLLogger().log2Huatuo("plugin_screenrecord", map);
    }

    /**
     * Adds its keys to the caller's map in place. "screenRecordPermission" holds whether a consent
     * dialog is pending, not whether consent was granted; the config entries appear only after a
     * recording intent has been built.
     */
    private void log2Huatuo(Map<String, String> map) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDLLogger() == null || map == null) {
            return;
        }
        map.put("startTime", startTime + "");
        map.put("recordTime", recordTime + "");
        if (preVideoEncodeConfig != null) {
            map.put("videoConfig", preVideoEncodeConfig.toString());
        }
        if (preAudioEncodeConfig != null) {
            map.put("audioConfig", preAudioEncodeConfig.toString());
        }
        map.put("screenRecordPermission", "" + isRequestingPermission);
        map.put("storagePermission", XesPermission.hasSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") + "");

        LiveRoomLog.screenRecord(mLiveRoomProvider.getDLLogger(), map);
    }


}
