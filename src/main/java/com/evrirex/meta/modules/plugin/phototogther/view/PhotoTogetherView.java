/*
 * Shows a photo in an overlay whose close button doubles as a countdown ring, and tells an
 * Observer when the image has loaded and when the overlay should close. setPath stores the path
 * and loads it with Glide. show makes the container visible and starts the ring's countdown.
 * Either a tap or the end of the countdown calls close with the stored path. initViews must run
 * before setPath or show has any visible effect, since both return early while their views are
 * null.
 */
package com.evrirex.meta.modules.plugin.phototogther.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.plugin.phototogther.widget.AutoCloseImageView;

public class PhotoTogetherView extends BaseLivePluginView {

    private FrameLayout flContainer;
    private AutoCloseImageView ivClose;
    private ImageView ivPhoto;
    private String mPath;
    /**
     * Set by a tap so that the later end of the countdown does not report close a second time;
     * cleared on each show.
     */
    private boolean mClosedByTap;

    /**
     * May be null; every callback checks it before calling.
     */
    private Observer mObserver;

    public PhotoTogetherView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_photo_together;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.fl_live_business_photo_together_container);
        ivClose = findViewById(R.id.iv_live_business_photo_together_close);
        ivPhoto = findViewById(R.id.iv_live_business_photo_together);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClosedByTap = true;
                if(mObserver!=null) {
                    mObserver.close(mPath);
                }
            }
        });
        // The countdown's end reports close just like a tap. After a tap, the countdown's end is
        // ignored until the countdown is started again.
        ivClose.setCallBack(new AutoCloseImageView.CallBack() {
            @Override
            public void close() {
                if(!mClosedByTap && mObserver!=null) {
                    mObserver.close(mPath);
                }
            }
        });
    }

    public void setPath(String path) {
        this.mPath=path;
        // The path is kept even before the views are bound, but no load is started then.
        if (ivPhoto == null) {
            return;
        }
        Glide.with(this).load(path).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable > target, boolean isFirstResource) {
                Log.e("PhotoTogetherView"," exception = "+e);
                // Returning false from both listener methods lets Glide carry on with its own
                // handling of ivPhoto, either setting the image or applying its failure handling.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if(mObserver!=null) {
                    mObserver.onResReady();
                }
                return false;
            }
        }).into(ivPhoto);
    }

    public void show() {
        if (flContainer == null) {
            return;
        }
        // A show while the overlay is already visible neither restarts the countdown nor clears
        // the tap flag.
        if (flContainer.getVisibility() != View.VISIBLE) {
            flContainer.setVisibility(View.VISIBLE);
            mClosedByTap = false;
            ivClose.start();
        }
    }

    public void hide() {
        if (flContainer == null) {
            return;
        }
        // Only the visibility changes; a countdown that is already running keeps going and can
        // still report close.
        flContainer.setVisibility(View.GONE);
    }

    public void setObserver(Observer observer) {
        this.mObserver = observer;
    }
    public interface Observer {
        void onResReady();

        void close(String path);
    }
}
