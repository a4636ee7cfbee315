/*
 * Renders a bitmap into an offscreen EGL surface with one of two EGL helpers, chosen by the
 * caller. initEGL11 and initEGL14 create a context and an offscreen surface of the given size and
 * make it current. Each then uploads the bitmap as a texture and creates the renderer. drawFrame
 * and destory take an egl14 flag that must match the init method used, because each helper has its
 * own surface field while mTextureId and mFilter are shared by both paths. All public methods
 * except the getters are synchronized on the instance.
 */
package com.bribetix.videocore.imageprocessing.egl;

import android.graphics.Bitmap;

import com.bribetix.library.video.egl.EGLHelper;
import com.bribetix.library.video.egl.EGLHelper14;
import com.bribetix.library.video.opengles.input.ExternalVideoSourceRenderer;
import com.bribetix.videocore.imageprocessing.utils.MyGLUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

public class SimpleOpenglEnv {

    private EGLHelper mEGLHelper;
    private EGLHelper14 mEGLHelper14;

    private EGLSurface mOffScreenSurface;
    private android.opengl.EGLSurface mOffScreenSurface14;

    private ExternalVideoSourceRenderer mFilter;

    private int mTextureId;

    public int getTextureId() {
        return mTextureId;
    }

    /**
     * The context is created with no shared context, and it is made current before the texture is
     * uploaded, so the texture belongs to this context. The method returns true once these steps
     * finish.
     */
    public synchronized boolean initEGL11(Bitmap bitmap, int width, int height) {
        mEGLHelper = new EGLHelper();
        mEGLHelper.eglInit(EGL10.EGL_NO_CONTEXT);
        mOffScreenSurface = mEGLHelper.createOffScreenSurface(width, height);
        mEGLHelper.makeCurrent(mOffScreenSurface);

        mTextureId = MyGLUtils.createTextureByBitmap(bitmap);
        mFilter = new ExternalVideoSourceRenderer();
        return true;
    }

    /**
     * Follows the same steps as initEGL11 on the EGL14 helper, but returns nothing.
     */
    public synchronized void initEGL14(Bitmap bitmap, int width, int height) {
        mEGLHelper14 = new EGLHelper14();
        mEGLHelper14.eglInit();
        mOffScreenSurface14 = mEGLHelper14.createOffscreenSurface(width, height);
        mEGLHelper14.makeCurrent(mOffScreenSurface14);

        mTextureId = MyGLUtils.createTextureByBitmap(bitmap);
        mFilter = new ExternalVideoSourceRenderer();
    }

    /**
     * Requires initEGL11 to have run, since mEGLHelper is set only there.
     */
    public EGLContext getEGLContext() {
        return mEGLHelper.getEglContext();
    }

    public android.opengl.EGLContext getEGLContext14() {
        return mEGLHelper14.getEGLContext();
    }

    /**
     * Does nothing when the helper for the chosen path has not been created, or has been
     * destroyed.
     */
    public synchronized void makeCurrent(boolean egl14) {
        if (egl14) {
            if (mEGLHelper14 == null)
                return;
            mEGLHelper14.makeCurrent(mOffScreenSurface14);
        } else {
            if (mEGLHelper == null)
                return;
            mEGLHelper.makeCurrent(mOffScreenSurface);
        }
    }

    /**
     * A texture id of 0 means nothing is initialised or destory has already run, so nothing is
     * drawn. Note the argument order (width, matrix, height) differs from the private overload.
     */
    public synchronized void drawFrame(boolean egl14,int width,float[] textureMatrix,int height) {
        if (mTextureId == 0) {
            return;
        }
        if (egl14) {
            if (mEGLHelper14 == null)
                return;
            drawFrame(mTextureId, textureMatrix, width, height);
            mEGLHelper14.swapBuffers(mOffScreenSurface14);
        } else {
            if (mEGLHelper == null)
                return;
            drawFrame(mTextureId, textureMatrix, width, height);
            mEGLHelper.swapBuffers(mOffScreenSurface);
        }

    }


    /**
     * The surface is made current first so the renderer's GL resources are released while their
     * context is current, and only then are the surface and context torn down. Both surface fields
     * are cleared whatever the flag is.
     */
    public synchronized void destory(boolean egl14) {
        if (egl14) {
            mEGLHelper14.makeCurrent(mOffScreenSurface14);
        } else {
            mEGLHelper.makeCurrent(mOffScreenSurface);
        }

        if (mFilter != null) {
            mFilter.destroy();
            mFilter = null;
        }

        mTextureId = 0;
        if (egl14) {
            if (mEGLHelper14 != null) {
                mEGLHelper14.destorySurface(mOffScreenSurface14);
                mEGLHelper14.destory();
                mEGLHelper14 = null;
            }
        } else {
            if (mEGLHelper != null) {
                mEGLHelper.destory();
                mEGLHelper = null;
            }
        }
        mOffScreenSurface = null;
        mOffScreenSurface14 = null;
    }

    /**
     * A null matrix leaves the renderer's previously set matrix in place.
     */
    private void drawFrame(int textureId, float[] textureMatrix, int width, int height) {
        if (mFilter == null) {
            return;
        }

        mFilter.setRenderSize(width,height);

        if (textureMatrix != null) {
            mFilter.setMatrix(textureMatrix);
        }
        mFilter.setTextureId(textureId);
        mFilter.onDrawFrame();
    }
}
