package com.evrirex.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 系统相册
 */
public class GalleryUtils {
    private static final String TAG = "GalleryUtils";

    /**
     * 把视频复制到相册目录（Movies）并登记到媒体库
     *
     * @return 相册里的文件；复制失败时是原文件
     */
    public static File insertVideo(Context context, File video) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File target = new File(dir, video.getName());
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Loger.w(TAG, "保存视频到相册失败", e);
            return video;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, target.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return target;
    }
}
