/*
 * On Android versions before N, and only with the lifecycle-events constructor, moves Unity's
 * rendering from its SurfaceView to a TextureView. The SurfaceView is shrunk to zero size, and
 * Unity's SurfaceHolder.Callback is taken out of it by reflection. A TextureView in the same slot
 * then drives that callback, and ProxySurfaceHolder hands Unity the Surface wrapped around its
 * SurfaceTexture.
 */
package com.elbevio.meta.modules.metaunity.compat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * UnityPlayer 兼容层.
 * <p>
 * 针对UnityPlayer的渲染方式进行替换处理
 */

public class CompatUnityPlayer extends UnityPlayer {

    protected TextureView textureView;
    protected Surface mSurface;
    private SurfaceHolder.Callback mProxyCallback;
    protected ProxySurfaceHolder mProxySurfaceHolder = new ProxySurfaceHolder();

    /**
     * This constructor keeps Unity's own SurfaceView on every version.
     */
    public CompatUnityPlayer(Context context) {
        super(context);
    }

    public CompatUnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context, events);

        // N is API level 24, and from there on the SurfaceView is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            replaceTextureView();
        }
    }

    /**
     * 替换渲染View：将SurfaceView隐藏，改用TextureView，并把Unity的SurfaceHolder回调转接过来.
     */
    private void replaceTextureView() {

        SurfaceView surfaceView = null;
        int index = 0;
        // Only the first SurfaceView child is used, and index records its slot.
        for (int i = 0; i < getChildCount(); ++i) {
            View itemView = getChildAt(i);
            if (itemView instanceof SurfaceView) {
                index = i;
                surfaceView = (SurfaceView) itemView;
                break;
            }
        }
        if (surfaceView == null) {
            return;
        }

        ViewGroup.LayoutParams scaleParams = surfaceView.getLayoutParams();
        // Zero size keeps the SurfaceView attached but gives it no area on screen.
        scaleParams.width = 0;
        scaleParams.height = 0;
        surfaceView.setLayoutParams(scaleParams);

        try {
            // mCallbacks is a private field, so it needs setAccessible. Any reflection error is
            // only printed.
            Field f = SurfaceView.class.getDeclaredField("mCallbacks");
            f.setAccessible(true);
            ArrayList<SurfaceHolder.Callback> callbacks = (ArrayList<SurfaceHolder.Callback>) f.get(surfaceView);
            mProxyCallback = callbacks.get(0);
            // If there are several callbacks, the first whose toString contains UnityPlayer is
            // used; otherwise the first one is kept.
            if (callbacks.size() > 1) {
                for (SurfaceHolder.Callback callback : callbacks) {
                    if (callback.toString().contains("UnityPlayer")) {
                        mProxyCallback = callback;
                        break;
                    }
                }
            }
            // Removing it stops the SurfaceView's own surface events from reaching Unity, so only
            // the TextureView events below drive it.
            callbacks.remove(mProxyCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        textureView = new TextureView(getContext());
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // mSurface must exist before surfaceCreated, because Unity reads it back through
                // getSurface.
                mSurface = new Surface(surface);
                mProxyCallback.surfaceCreated(mProxySurfaceHolder);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Format is passed as 0, and only width and height come from the TextureView.
                mProxyCallback.surfaceChanged(mProxySurfaceHolder, 0, width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Unity is told before the Surface is released and cleared.
                mProxyCallback.surfaceDestroyed(mProxySurfaceHolder);
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true means TextureView releases the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Inserting at the SurfaceView's index takes its place in child order and moves the
        // SurfaceView one slot later.
        addView(textureView, index);
    }

    /**
     * 用于Unity对Surface的获取.
     */
    class ProxySurfaceHolder implements SurfaceHolder {

        @Override
        public void addCallback(SurfaceHolder.Callback callback) {

        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void removeCallback(SurfaceHolder.Callback callback) {

        }

        @Override
        public void setFixedSize(int width, int height) {

        }

        @Override
        public void setFormat(int format) {

        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {

        }

        @Override
        public void setSizeFromLayout() {

        }

        @Override
        public void setType(int type) {

        }

        /**
         * Returns the Surface from onSurfaceTextureAvailable. It is null before that and after
         * destruction.
         */
        @Override
        public Surface getSurface() {
            return mSurface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {

        }
    }
}
