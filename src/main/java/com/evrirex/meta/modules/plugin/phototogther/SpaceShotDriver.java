/*
 * Saves a local image, named by the Unity side, into shared storage so the gallery shows it. A
 * "saveImageToAlbum" Unity message carries the source file path. When the storage permission is
 * already granted, the copy runs on a pooled background thread into a fixed folder under external
 * storage, with the current time in milliseconds as the file name. A successful copy goes to the
 * media scanner, whose completion callback adds a MediaStore row if needed and broadcasts the
 * file. Without the permission nothing is copied and nothing is requested.
 */
package com.evrirex.meta.modules.plugin.phototogther;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;

import java.io.File;

/**
 * 太空拍照
 */
public class SpaceShotDriver extends BaseLivePluginDriver {

    /**
     * Taken once from the provider's weak reference at construction, so it may be null; the scan
     * callback checks it before use.
     */
    private Context mContext;

    public SpaceShotDriver(ILiveRoomProvider provider, Bundle pluginConf) {
        super(provider, pluginConf);
        mContext = provider.getWeakRefContext().get();
    }

    @Override
    public void onMessage(String method, String data) {

    }

    @Override
    public void onUnityMessage(String method, String data) {
        super.onUnityMessage(method, data);
        switch (method) {
            case "saveImageToAlbum": // 传入本地图片文件路径
                // An empty or null path ends here without touching the file system.
                if(!TextUtils.isEmpty(data)){
                    // 检查权限并复制
                    checkPermissionAndCopy(data);
                }
                break;
        }
    }

    /**
     * 检查权限并复制
     */
    private void checkPermissionAndCopy(String path) {
        // 205: 存储权限
        if (XesPermission.checkPermissionHave(mContext, 205)) {
            // Reached only when the permission is already held; no permission request is shown
            // otherwise, so the save does nothing.
            copyToSdcard(path,false);
        }
    }

    /**
     * 复制文件到SD卡
     * @param needDelete 是否需要删除源文件
     */
    private void copyToSdcard(final String path, final boolean needDelete) {
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The target folder is created on the pool thread whenever it is missing. Naming
                // by milliseconds gives saves made in different milliseconds different file names.
                File dirPath=new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                        "evrirex/screenshot");
                if(!dirPath.exists()) {
                    dirPath.mkdirs();
                }
                File file=new File(dirPath,System.currentTimeMillis()+".jpg");
                // The scanner is started only when the copy reports success. The source is deleted
                // afterwards only when needDelete is set, whatever the copy result.
                if(XesFileUtils.copyFile(path,file.getPath())) {
                    scanImage(file.getPath());
                }
                if(needDelete) {
                    XesFileUtils.deleteFile(path);
                }
            }
        });
    }

    /**
     * Scans the file, then inserts a MediaStore row if the scanner added none and broadcasts the
     * scanned uri so the gallery picks up the image.
     */
    private void scanImage(String path) {
        MediaScannerConnection.scanFile(mContext, new String[]{path}, new String[]{"image/jpeg"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        try {
                            if(mContext!=null) {
                                ContentValues values=new ContentValues();
                                values.put(MediaStore.Images.Media.DATA,path);
                                values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
                                // A null uri means the scanner did not register the file, so a row
                                // with its path and JPEG type is inserted directly; the broadcast
                                // is sent in both cases.
                                if (uri == null) {
                                    mContext.getContentResolver().insert(MediaStore.Images.Media
                                            .EXTERNAL_CONTENT_URI,values);
                                }
                                mContext.sendBroadcast(new Intent(Intent
                                        .ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
