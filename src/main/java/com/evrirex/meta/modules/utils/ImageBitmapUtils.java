package com.evrirex.meta.modules.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 本地图片工具
 */
public class ImageBitmapUtils {

    /**
     * @return 文件解不出图片时为 null
     */
    public static Drawable getDrawableFromFile(Context context, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
