/*
 * Takes a screenshot of a Unity player's rendering view and saves it as a JPEG under the app's
 * external files "screenshot" directory, reporting the path or an error text through CallBack. On
 * API 24 and above it copies the player's SurfaceView child with PixelCopy. Below that it reads a
 * TextureView child's bitmap, and a MediaProjectionFragment route is also provided. Every route
 * that yields a bitmap ends in buildCacheFile, which saves it inside a task on
 * ThreadPoolExecutorUtil's cached executor and then recycles it.
 */
package com.evrirex.meta.modules.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.unity3d.player.UnityPlayer;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.File;

public class ScreenShotUtil {
    private static final boolean USE_MEDIA_PROJECTION = false;

    public static void screenShotUnity(UnityPlayer mUnityPlayer, Context activity, CallBack callBack) {
        final File cacheDir = new File(activity.getExternalFilesDir(""), "screenshot");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // PixelCopy from a SurfaceView exists only from Android N (API 24), so older versions fall
        // back to reading a TextureView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SurfaceView mView = getUnitySurfaceView(mUnityPlayer);
            if (mView == null) {
                screenshotFailure(callBack, " surface view == null");
            } else {
                usePixelCopyScreenshot(mView, cacheDir, callBack);
            }
        } else {
            TextureView mView = getUnityTextureView(mUnityPlayer);
            if (mView == null) {
                screenshotFailure(callBack, " texture view == null");
            } else {
                useTextureViewScreenshot(mView, cacheDir, callBack);
            }
        }
    }

    private static void useTextureViewScreenshot(TextureView mView, File cacheDir, CallBack callBack) {
        // isEmptyBitmap rejects a null, zero-sized or recycled result before anything is written.
        Bitmap bitmap = mView.getBitmap();
        if (isEmptyBitmap(bitmap)) {
            screenshotFailure(callBack, "textureView screenshot bitmap == null");
        } else {
            buildCacheFile(bitmap, cacheDir, callBack);
        }
    }

    private static void useMediaProjectionScreenshot(Context activity, File cacheDir, CallBack callBack) {
        // The context must be an Activity, or this cast throws ClassCastException.
        MediaProjectionFragment.screen((Activity) activity, new MediaProjectionFragment.MediaCallBack() {
            @Override
            public void onGetBitmap(Bitmap bitmap) {
                if (isEmptyBitmap(bitmap)) {
                    screenshotFailure(callBack, "screen shoot bitmap == null");
                } else {
                    buildCacheFile(bitmap, cacheDir, callBack);
                }
            }


            @Override
            public void onFail() {
                screenshotFailure(callBack, "get screenshot bitmap failure");
            }
        });
    }

    private static void usePixelCopyScreenshot(SurfaceView surfaceView, final File cacheDir, final CallBack callBack) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // ARGB_4444 uses half the memory of ARGB_8888 at lower colour depth.
        final Bitmap mOriginBitmap = Bitmap.createBitmap(surfaceView.getWidth(),
                surfaceView.getHeight(), Bitmap.Config.ARGB_4444);
        PixelCopy.request(surfaceView, mOriginBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                if (copyResult == PixelCopy.SUCCESS) {
                    buildCacheFile(mOriginBitmap, cacheDir, callBack);
                } else {
                    if (callBack != null) {
                        // Any non-success code is passed to failure as a number in the message.
                        callBack.failure("on pixel copy finished copy result = " + copyResult);
                    }
                }
            }
        }, new Handler());
    }


    private static void screenshotFailure(CallBack callBack, String errorMsg) {
        if (callBack != null) {
            callBack.failure(errorMsg);
        }
    }

    /**
     * Success requires both a non-null file and that the file exists after saving, so a save that
     * wrote nothing becomes a failure.
     */
    private static void buildCacheFile(final Bitmap bitmap, final File cacheDir, final CallBack callBack) {
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final File bitmapFile = createLocalFiled(cacheDir, bitmap);
                if (bitmapFile != null && XesFileUtils.isFileExists(bitmapFile)) {
                    if (callBack != null) {
                        callBack.success(bitmapFile.getPath());
                    }

                } else {
                    screenshotFailure(callBack, "截图失败.");
                }
            }
        });
    }

    /**
     * Scales to a fixed height of 600 px keeping the aspect ratio, e.g. 1920x1080 gives width
     * 1920*600/1080 = 1066 by integer division.
     */
    private static Bitmap createScaleBitmap(Bitmap originBitmap, boolean recycle) {
        if (isEmptyBitmap(originBitmap)) {
            return null;
        }
        final int mActualScaledHeight = 600;
        final int mActualScaledWidth = (originBitmap.getWidth() * mActualScaledHeight) / originBitmap.getHeight();
        // 先对bitmap压缩
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, mActualScaledWidth,
                mActualScaledHeight, true);
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Names the file by current milliseconds, so two saves in the same millisecond share a name
     * and the earlier file is deleted. The input bitmap is recycled after saving and must not be
     * used afterwards.
     */
    private static File createLocalFiled(final File cacheDir, Bitmap localBitmap) {
        if (isEmptyBitmap(localBitmap)) {
            return null;
        }
        File _file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        if (_file.exists()) {
            XesFileUtils.deleteFile(_file);
        }
        XesImageUtils.save(localBitmap, _file, Bitmap.CompressFormat.JPEG);
        if (!localBitmap.isRecycled()) {
            localBitmap.recycle();
        }
        return _file;
    }


    public interface CallBack {
        void success(String filePath);

        void failure(String errorMsg);
    }

    /**
     * Returns the first direct SurfaceView child, or null when the player is missing, detached
     * from a parent, or has no such child.
     */
    public static SurfaceView getUnitySurfaceView(UnityPlayer mUnityPlayer) {
        if (mUnityPlayer == null || mUnityPlayer.getParent() == null) {
            return null;
        }
        for (int i = 0; i < mUnityPlayer.getChildCount(); i++) {
            View itemView = mUnityPlayer.getChildAt(i);
            if (itemView instanceof SurfaceView) {
                return (SurfaceView) itemView;
            }
        }
        return null;
    }

    private static TextureView getUnityTextureView(UnityPlayer mUnityPlayer) {
        if (mUnityPlayer == null || mUnityPlayer.getParent() == null) {
            return null;
        }
        for (int i = 0; i < mUnityPlayer.getChildCount(); i++) {
            View itemView = mUnityPlayer.getChildAt(i);
            if (itemView instanceof TextureView) {
                return (TextureView) itemView;
            }
        }
        return null;
    }


    /**
     * Treats null, zero width or height, and recycled bitmaps alike as unusable.
     */
    public static boolean isEmptyBitmap(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled();
    }
}
