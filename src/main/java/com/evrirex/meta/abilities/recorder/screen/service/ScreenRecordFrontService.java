/*
 * Runs screen recording as a foreground service. onStartCommand goes foreground on API 26+ and
 * reads the projection grant, save path and encoder configs from the intent. It rejects bad extras
 * or a missing storage grant and discards any earlier recording. startCapturing then turns the
 * grant into a MediaProjection, a VirtualDisplay and a ScreenRecorder, and starts it. Recording
 * ends through requestStopRecorder in onDestroy, whose tag lets the recorder callback post STOP on
 * PluginEventBus, or through stopRecorder when the projection stops.
 */
package com.evrirex.meta.abilities.recorder.screen.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.abilities.recorder.screen.AudioEncodeConfig;
import com.evrirex.meta.abilities.recorder.screen.ScreenRecorder;
import com.evrirex.meta.abilities.recorder.screen.VideoEncodeConfig;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ScreenRecordFrontService extends Service {
   private static final String CHANNEL_ID = "Recording";

   /**
    * Event key posted on PluginEventBus when a tagged stop finishes without error; observers
    * register under this exact string.
    */
   public static final String STOP = "SCREEN_RECORD_STOP";
    private static final String TAG = ScreenRecordFrontService.class.getSimpleName();
    private NotificationManager mManager;
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection;
    private Notification.Builder mBuilder;
    /**
     * resultCode and resultData are the projection grant read from the start intent and handed to
     * getMediaProjection in startCapturing.
     */
    private int resultCode;
    private Intent resultData;
    private String savePath;
    private AudioEncodeConfig audioConfig;
    private VideoEncodeConfig videoConfig;

    private ScreenRecorder mRecorder;

    boolean running = false;
    private long mLastFiredTime = 0;
    private final int notificationID = 1;
    private DLLogger dlLogger = null;
    //停止录制的标识
    private int stopTag = 0;

    /**
     * Runs when the projection stops and quits the recorder synchronously through stopRecorder;
     * releaseProjection unregisters it before calling stop(), so that stop does not come back
     * here.
     */
    private MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (mRecorder != null) {
                stopRecorder();
            }
        }
    };

    /**
     * Builds the notification once and caches it in mBuilder. On API 26+ it first creates the
     * low-importance channel "next_recording_channel" and binds the builder to it, because
     * notifications on those versions need a channel.
     */
    private Notification.Builder getBuilder() {
        if (mBuilder == null) {
            NotificationChannel channel = null;
            NotificationManager manager = getNotificationManager();
            if (Build.VERSION.SDK_INT >= 26) {
                channel = new NotificationChannel("next_recording_channel", getString(R.string.notification_record_1v1), NotificationManager.IMPORTANCE_LOW);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                channel.setDescription(getString(R.string.notification_record_1v1));
            }
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(channel);
            }
            mBuilder = new Notification.Builder(this)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_record_1v1))
                    .setSmallIcon(R.drawable.notification_appicon);
            if (Build.VERSION.SDK_INT >= 26) {
                mBuilder.setChannelId("next_recording_channel");
            }
        }
        return mBuilder;
    }

    /**
     * onStartCommand calls this before any extra is checked, so the service is already foreground
     * with notification id 1 even when it returns early on bad input.
     */
    private void showNotification() {
        running = false;
        mLastFiredTime = System.currentTimeMillis();
        Notification notification = getBuilder().build();
        Loger.d(TAG, "显示Foreground Notification.");
        startForeground(notificationID, notification);
    }

    /**
     * @param recordTimeMs 录制时间
     */
    public void refreshNotification(long recordTimeMs) {
    }

    private NotificationManager getNotificationManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * cancelAll removes every notification this app has posted, not only the recording one.
     */
    private void clearNotification() {
        getNotificationManager().cancelAll();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= 26) {
            showNotification();
        }
        resultCode = intent.getIntExtra("resultCode", -1);
        resultData = intent.getParcelableExtra("data");
        savePath = intent.getStringExtra("savePath");
        audioConfig = (AudioEncodeConfig) intent.getSerializableExtra("audioConfig");
        videoConfig = (VideoEncodeConfig) intent.getSerializableExtra("videoConfig");
        if (resultData == null || audioConfig == null || videoConfig == null || TextUtils.isEmpty(savePath)) {
            Log.d(TAG, "启动录屏失败, 参数错误.");
            logErrorInfo(videoConfig, audioConfig, "启动录屏失败, 参数错误.");
            return Service.START_NOT_STICKY;
        }
        //需要存储权限来存储录屏文件
        int storagePermission = getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
        // Like the bad-extras case, a missing storage grant is reported through logErrorInfo and
        // the method returns without capturing.
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "录制时，发现无存储权限.");
            logErrorInfo(videoConfig, audioConfig, "录制时，发现无存储权限.");
            return Service.START_NOT_STICKY;
        }
        // A second start while a recorder exists quits it synchronously and deletes its file, so
        // only the newest recording survives. A recorder with an empty saved path is not quit
        // here, and startCapturing later replaces mRecorder.
        if (mRecorder != null) {
            String oldPath = mRecorder.getSavedPath();
            if (!TextUtils.isEmpty(oldPath)) {
                mRecorder.quit();
                mRecorder = null;
                new File(oldPath).delete();
                Log.d(TAG, "移除前一个录制，可能是重新录制");
            }
        }
        startCapturing();
        // Every path returns START_NOT_STICKY, so after the process is killed the system does not
        // restart the service with a null intent.
        return Service.START_NOT_STICKY;
    }

    /**
     * Stops with the asynchronous tagged request, so a clean finish can still post STOP through
     * the recorder callback, then stops the projection and removes the foreground notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        requestStopRecorder();
        releaseProjection();
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Reports both configs (or placeholder text when null), the cause and the current
     * storage-permission result through a DLLogger created on first use. The recorder callback
     * calls it on every stop, so a normal stop is reported too, with a placeholder cause.
     */
    private void logErrorInfo(VideoEncodeConfig videoEncodeConfig,
                              AudioEncodeConfig audioEncodeConfig, String errorCause) {
        Map<String, String> _reportMessage = new HashMap<>();
        if (videoEncodeConfig != null) {
            _reportMessage.put("videoConfig", videoEncodeConfig.toString());
        } else {
            _reportMessage.put("videoConfig", "No VideoConfig");
        }

        if (audioEncodeConfig != null) {
            _reportMessage.put("audioConfig", audioEncodeConfig.toString());
        } else {
            _reportMessage.put("audioConfig", "No audioConfig");
        }
        if (errorCause != null) {
            _reportMessage.put("ErrorCause:", errorCause);
        }

        _reportMessage.put("storagePermission", "" + XesPermission.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (dlLogger == null) {
            dlLogger = new DLLogger();
        }
        dlLogger.log2Huatuo(TAG, _reportMessage);
    }

    private void startCapturing() {
        mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        //获取录屏首先要求用户允许支持,这里没有直接显示,应该传递到前面的activity去显示
        releaseProjection();
        // releaseProjection runs first and unregisters the callback before stop(), so ending the
        // old projection cannot call stopRecorder on the current mRecorder.
        MediaProjection mediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, resultData);
        // A null projection or a null video config leaves mRecorder unchanged and starts nothing.
        if (mediaProjection == null) {
            Log.e("@@", "media projection is null");
            return;
        }
        mMediaProjection = mediaProjection;
        mMediaProjection.registerCallback(mProjectionCallback, null);
        final VideoEncodeConfig video = videoConfig;
        final AudioEncodeConfig audio = audioConfig;
        if (video == null) {
            Log.d("", "Create ScreenRecorder failure");
            return;
        }
        // Each start gets a virtual display created on its own projection.
        VirtualDisplay display = createVirtualDisplay(mediaProjection, video);
        // The recorder gets the display, which createVirtualDisplay made without a surface, along
        // with both configs and the save path.
        mRecorder = new ScreenRecorder(video, audio, display, savePath);
        mRecorder.setCallback(new ScreenRecorder.Callback() {
            long startTime = 0;

            @Override
            public void onStop(int tag, Throwable error) {
                // stopTag is read when onStop runs, so STOP is posted only for an error-free stop
                // whose tag equals the latest requestStopRecorder value; stopRecorder never
                // changes stopTag.
                if(error == null && tag == stopTag) { //正常生成，发送事件
                    PluginEventBus.onEvent(STOP, PluginEventData.obtainData(ScreenRecordFrontService.class, "unity_loaded"));
                }
                logErrorInfo(videoConfig, audioConfig, error == null ? "Error信息为空" : error.getMessage());
                // The recorder has cleared its surface by now, so its display can go.
                display.release();
            }

            @Override
            public void onStart() {
                refreshNotification(0);
            }

            @Override
            public void onRecording(long presentationTime) {
                // A first presentation time of 0 leaves startTime at 0, and the next one replaces
                // it. For example, startTime 5,000,000 and presentationTime 7,500,000 give
                // (7,500,000 - 5,000,000) / 1000 = 2,500.
                if (startTime <= 0) {
                    startTime = presentationTime;
                }
                long time = (presentationTime - startTime) / 1000;
                refreshNotification(time);
            }
        });
        startRecorder();
    }

    private void startRecorder() {
        if (mRecorder == null) return;
        mRecorder.start();
    }

    /**
     * 正常停止 录制服务
     */
    private void stopRecorder() {
        // The projection callback uses this path. quit ends the recorder synchronously, and
        // nulling mRecorder makes later stop paths skip it.
        clearNotification();
        if (mRecorder != null) {
            Log.d(TAG, "SavePath:" + mRecorder.getSavedPath());
            mRecorder.quit();
            mRecorder = null;
        }
    }

    /**
     * 请求停止录制服务，异步
     */
    private void requestStopRecorder() {
        clearNotification();
        if (mRecorder != null) {
            Log.d(TAG, "SavePath:" + mRecorder.getSavedPath());
            // The millisecond clock cast to int keeps only its low 32 bits and may be negative;
            // the callback compares it only for equality, so each request gets a value unlikely to
            // match an earlier one.
            stopTag = (int)System.currentTimeMillis();
            mRecorder.requestQuit(stopTag);
            // mRecorder is nulled right after the request, before the recorder has finished, so a
            // new start does not quit or delete it.
            mRecorder = null;
        }
    }


    /**
     * 取消录制服务
     */
    private void cancelRecorder() {
        if (mRecorder == null) return;
        stopRecorder();
    }

    private void releaseProjection() {
        // Each display is released by its recorder's onStop.
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    /**
     * The density is fixed at 1.
     */
    private VirtualDisplay createVirtualDisplay(MediaProjection mediaProjection, VideoEncodeConfig config) {
        // The display takes the configured width and height and the public-display flag; no
        // surface, callback or handler is passed.
        return mediaProjection.createVirtualDisplay("ScreenRecorder-display0",
                config.width, config.height, 1 // 这里先设置成1dpi吧
                , DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                null /*Surface*/, null, null);
    }

}
