package com.evrirex.common.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存文件目录
 */
public class LoadFileUtils {

    /** 应用缓存目录下名为 name 的子目录，不存在时创建 */
    public static File geCacheFile(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
