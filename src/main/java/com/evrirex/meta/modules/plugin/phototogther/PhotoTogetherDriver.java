/*
 * Drives screenshots and group photos in the live room and saves the results to the gallery. The
 * Unity messages groupphoto and shotscreen, and the plugin message taskphoto, start a capture
 * through ScreenShotBridge; the result comes back on the screen_shot_event_key bus to
 * mScreenshotObserver. A screenshot goes straight to checkPermissionAndCopy, while a group photo
 * is first shown in PhotoTogetherView and copied once the view reports its resource ready. mPath
 * carries the last capture path to the permission and settings callbacks, which copy the file and
 * then delete the source, or delete it outright on denial.
 */
package com.evrirex.meta.modules.plugin.phototogther;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.meta.modules.eventkeys.screenshot.ScreenShotBridge;
import com.evrirex.meta.modules.plugin.phototogther.view.PhotoTogetherView;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.io.File;
import java.util.HashMap;

/**
 * Saves screenshot and group-photo images into "evrirex/screenshot" on external storage and
 * registers them with the media store. Storage permission is asked for first when it is missing.
 */
public class PhotoTogetherDriver extends BaseLivePluginDriver {

    /**
     * Taken from the provider's weak context at construction; the permission path casts it to
     * Activity, so it has to be one there.
     */
    private Context mContext;
    private PhotoTogetherView mPhotoTogetherView;
    /**
     * Path of the latest successful capture; the permission and settings callbacks get no path of
     * their own and read this, so a newer capture replaces what they act on.
     */
    private String mPath;
    /**
     * Passed to requestPermissions from the dialog and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 1111;
    /**
     * Used when the dialog opens the app settings page; onActivityResult rechecks the permission
     * when the user returns.
     */
    private static final int ACTIVITY_RESULT_PERMISSION = 1612;
    private ILiveRoomProvider mLiveRoomProvider;

    public PhotoTogetherDriver(ILiveRoomProvider provider, Bundle options) {
        super(provider, options);
        mContext = provider.getWeakRefContext().get();
        mLiveRoomProvider = provider;
        // Subscribed for the driver's lifetime; onDestroy removes this same observer instance.
        PluginEventBus.register(this, "screen_shot_event_key", mScreenshotObserver);
        // Adds the full-screen group-photo view once, at construction, so later captures reuse it.
        initialize();
    }

    @Override
    public void onUnityMessage(String type, String data) {
        super.onUnityMessage(type, data);
        // Other message types are ignored after the base class has seen them.
        switch (type) {
            case "groupphoto":
                ScreenShotBridge.photoTogetherStart(PhotoTogetherDriver.class);
                break;
            case "shotscreen":
                ScreenShotBridge.screenshotStart(PhotoTogetherDriver.class);
                break;
        }
    }

    @Override
    public void onMessage(String type, String data) {
        switch (type) {
            // A task photo starts the same group-photo flow as Unity's groupphoto.
            case "taskphoto":
                ScreenShotBridge.photoTogetherStart(PhotoTogetherDriver.class);
                break;
        }
    }

    private void initialize() {
        mPhotoTogetherView = new PhotoTogetherView(mContext);
        mLiveRoomProvider.addView(this, mPhotoTogetherView, "view_photo_together", new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("screen_shot_event_key", mScreenshotObserver);
    }

    private void copyToSdcard(final String path, final boolean needDelete) {
        // Runs on a pooled thread and names the copy after the current time in milliseconds plus
        // .jpg, under evrirex/screenshot on external storage.
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "evrirex/screenshot");
                // The directory is created on first use, including any missing parents.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                boolean flag = XesFileUtils.copyFile(path, file.getPath());
                if (flag) {
                    scanImage(file.getPath());
                } else {
                    XesToastUtils.showToast("保存到相册失败.");
                }
                // When needDelete is set, the source is removed only after the copy succeeded.
                // Only the permission-callback paths pass true.
                if (flag && needDelete) {
                    XesFileUtils.deleteFile(path);
                }
            }
        });
    }

    /**
     * After the scanner finishes, this inserts a MediaStore row if the scanner added none, and
     * broadcasts a scan intent.
     */
    private void scanImage(String path) {
        //通知媒体库更新文件
        MediaScannerConnection.scanFile(mContext,
                new String[]{path}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Resolver or broadcast errors are printed and swallowed, and the success
                        // toast below is shown either way.
                        try {
                            if (mContext != null) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, path);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                // A null uri means the scanner did not index the file, so a row
                                // pointing at its path is inserted by hand.
                                if (uri == null) {
                                    mContext.getContentResolver().insert(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }
                                // The broadcast carries the scanner's uri, which is null in the
                                // case where the manual insert ran.
                                Intent mediaScanIntent = new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                mContext.sendBroadcast(mediaScanIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        XesToastUtils.showToast("已保存到相册！");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this driver's write request is handled; other codes are left to the base class call
        // above.
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // Success requires the first result to be a grant; the capture at mPath is then copied
            // and removed, otherwise deleted, and either outcome is logged as granted or denied.
            if (permissions != null && permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                copyToSdcard(mPath, true);
                LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "3", true);
            } else {
                XesToastUtils.showToast("未授予储存权限");
                if (!TextUtils.isEmpty(mPath)) {
                    XesFileUtils.deleteFile(mPath);
                }
                LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "3", false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_RESULT_PERMISSION) {
            // On return from the settings page the permission is checked again with the same check
            // as checkPermissionAndCopy, then the flow matches the request callback.
            if (XesPermission.checkPermissionHave(mContext, 205)) {
                copyToSdcard(mPath, true);
                LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "3", true);
            } else {
                XesToastUtils.showToast("未授予储存权限");
                if (!TextUtils.isEmpty(mPath)) {
                    XesFileUtils.deleteFile(mPath);
                }
                LiveRoomLog.permissionRequest(mLiveRoomProvider.getDLLogger(), "3", false);
            }
        }
    }

    /**
     * With the permission present the copy keeps the source file; without it the dialog either
     * requests the permission or opens settings, and the later callback copies from mPath.
     */
    private void checkPermissionAndCopy(String path) {
        if (XesPermission.checkPermissionHave(mContext, 205)) {
            copyToSdcard(path, false);
        } else {
            // When Android reports that no rationale should be shown, the dialog button leads to
            // the settings page; otherwise it asks for the permission directly.
            boolean toSettingPage = !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            showDialog(toSettingPage);
        }
    }

    private void showDialog(final boolean toSettingPage) {
        // A non-Activity context counts as active, but the button then does nothing because the
        // click handler acts only for an Activity.
        boolean active = true;
        if (mContext instanceof Activity) {
            active = !((Activity) mContext).isFinishing();
            active = active && !((Activity) mContext).isDestroyed();
        }
        if (active) {
            LiveAlertDialog dialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(), ContextManager.getApplication(), false, 6);
            dialog.initInfo("开启存储权限可以保存图片和视频至相册，不开启则无法记录下你的高光时刻哦", "");
            dialog.setVerifyShowText(toSettingPage ? "前往设置页面" : "下一步");
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Activity state is checked again at click time, since it may have
                    // finished while the dialog was open.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        if (!activity.isFinishing()) {
                            if (activity.isDestroyed()) {
                                return;
                            }
                            if (toSettingPage) {
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                // Started for a result so that onActivityResult can finish the
                                // save once the user comes back.
                                activity.startActivityForResult(intent, ACTIVITY_RESULT_PERMISSION);
                            } else {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
                            }
                        }
                    }
                }
            });
            dialog.showDialog();

        }
    }

    /**
     * Handles capture results; both operations tell Unity shotscreen first, whether or not the
     * capture succeeded, and a failed capture or missing file only shows a toast.
     */
    private Observer<PluginEventData> mScreenshotObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "screen_shot_complete":
                    UnityApiBridge.getInstance().sendBusinessMsgToUnity("shotscreen", new HashMap<String, String>());
                    boolean success = pluginEventData.getBoolean("params_screen_shot_success");
                    String path = pluginEventData.getString("params_screen_shot_path");
                    if (success) {
                        mPath = path;
                        boolean fileExists = XesFileUtils.isFileExists(path);
                        if (!fileExists) {
                            XesToastUtils.showToast("文件不存在");
                            return;
                        }

                        // The screenshot is saved at once, with no preview.
                        checkPermissionAndCopy(path);
                    } else {
                        XesToastUtils.showToast("截屏失败.");
                    }
                    break;
                case "photo_together_complete":
                    UnityApiBridge.getInstance().sendBusinessMsgToUnity("shotscreen", new HashMap<String, String>());
                    success = pluginEventData.getBoolean("params_screen_shot_success");
                    path = pluginEventData.getString("params_screen_shot_path");
                    if (success) {
                        boolean exists = XesFileUtils.isFileExists(path);
                        if (!exists) {
                            XesToastUtils.showToast("文件不存在");
                            return;
                        }

                        // Set only after the file is confirmed to exist.
                        mPath = path;
                        if (mPhotoTogetherView != null) {
                            mPhotoTogetherView.setPath(path);
                            // A new observer replaces the previous one on each group photo;
                            // onResReady reads mPath at that moment rather than this capture's
                            // path, so a newer capture in between is what gets saved.
                            mPhotoTogetherView.setObserver(new PhotoTogetherView.Observer() {
                                @Override
                                public void onResReady() {
                                    checkPermissionAndCopy(mPath);
                                }

                                @Override
                                public void close(String result) {
                                    if (mPhotoTogetherView != null) {
                                        mPhotoTogetherView.hide();
                                    }
                                }
                            });
                            mPhotoTogetherView.show();
                        }
                    } else {
                        XesToastUtils.showToast("合影截屏失败.");
                    }
                    break;
            }
        }
    };


}
