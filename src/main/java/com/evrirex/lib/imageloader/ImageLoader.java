package com.evrirex.lib.imageloader;

import android.content.Context;

/**
 * 图片加载入口（Glide）：ImageLoader.with(context).load(url)...into(imageView)
 */
public class ImageLoader {

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }
}
