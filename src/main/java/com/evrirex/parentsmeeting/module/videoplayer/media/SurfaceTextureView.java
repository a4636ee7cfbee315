/*
 * Wraps a TextureView so that the client registered through setSurfaceCreate receives a Surface
 * built from the view's SurfaceTexture when it becomes available, and null when it is destroyed.
 * The view registers itself as its own listener in both constructors and keeps the current Surface
 * in a shared field. setVisibility replays that Surface, or null, to the client when visibility
 * forwarding is enabled. destroy detaches the listener so later texture events no longer reach the
 * client.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public class SurfaceTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private SurfaceCreate surfaceCreate;
    public Surface surface;
    /**
     * When false, setVisibility only changes the view and leaves the client's surface untouched;
     * it starts as true.
     */
    boolean availableVisibility = true;

    public SurfaceTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }


    public SurfaceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setSurfaceCreate(SurfaceCreate surfaceCreate) {
        this.surfaceCreate = surfaceCreate;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps the texture on each availability; if no client is set yet, the
        // Surface can only be read through the public field.
        surface = new Surface(surfaceTexture);
        if (surfaceCreate != null) {
            surfaceCreate.onCreate(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture once the client has been
     * told the surface is gone.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The field is cleared and the client is told null before release, so the client drops the
        // Surface before it becomes invalid.
        Surface oldSurface = this.surface;
        this.surface = null;
        if (surfaceCreate != null) {
            surfaceCreate.onCreate(null);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setAvailableVisibility(boolean available) {
        availableVisibility = available;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (availableVisibility) {
            // Becoming visible hands back the current Surface, which is null if the texture was
            // never available or was already destroyed; INVISIBLE and GONE both send null.
            if (visibility == View.VISIBLE) {
                if (surfaceCreate != null) {
                    surfaceCreate.onCreate(surface);
                }
            } else {
                if (surfaceCreate != null) {
                    surfaceCreate.onCreate(null);
                }
            }
        }
    }

    public void destroy() {
        setSurfaceTextureListener(null);
    }
}
