package com.evrirex.meta.modules.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * assets 下的文件
 */
public class AssetsUtils {

    /** assets 下是否有这个文件（路径相对 assets 根目录） */
    public static boolean isFileExists(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
