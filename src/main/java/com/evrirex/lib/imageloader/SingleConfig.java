package com.evrirex.lib.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

/**
 * 一次图片加载的设置
 */
public class SingleConfig {

    /**
     * 加载结果
     */
    public interface BitmapListener {
        void onSuccess(Drawable bitmap);

        void onFail();
    }

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private int placeHolderResId;
        private int errorResId;
        private ImageView.ScaleType scaleType;
        private boolean asCircle;
        private int roundCorner;
        private RoundedCornersTransformation.CornerType cornerType;

        ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder load(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            this.placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder error(int resId) {
            this.errorResId = resId;
            return this;
        }

        public ConfigBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ConfigBuilder asCircle() {
            this.asCircle = true;
            return this;
        }

        /** 圆角（像素），cornerType 为圆角的位置 */
        public ConfigBuilder rectRoundCorner(int radius, RoundedCornersTransformation.CornerType cornerType) {
            this.roundCorner = radius;
            this.cornerType = cornerType;
            return this;
        }

        public void into(ImageView imageView) {
            into(imageView, null);
        }

        public void into(ImageView imageView, final BitmapListener listener) {
            if (scaleType != null) {
                imageView.setScaleType(scaleType);
            }
            RequestBuilder<Drawable> request = Glide.with(context).load(url);
            if (placeHolderResId != 0) {
                request = request.placeholder(placeHolderResId);
            }
            if (errorResId != 0) {
                request = request.error(errorResId);
            }
            if (asCircle) {
                request = request.transform(new CircleCrop());
            } else if (roundCorner > 0) {
                request = request.transform(cornerType == RoundedCornersTransformation.CornerType.TOP
                        ? new GranularRoundedCorners(roundCorner, roundCorner, 0, 0) : new RoundedCorners(roundCorner));
            }
            if (listener != null) {
                request = request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onFail();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess(resource);
                        return false;
                    }
                });
            }
            request.into(imageView);
        }
    }
}
