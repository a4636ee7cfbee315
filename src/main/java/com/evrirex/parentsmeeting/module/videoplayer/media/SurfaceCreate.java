package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.view.Surface;

/**
 * Told about the Surface of a SurfaceTextureView: the surface when it is available, null when lost.
 */
public interface SurfaceCreate {
    void onCreate(Surface surface);
}
