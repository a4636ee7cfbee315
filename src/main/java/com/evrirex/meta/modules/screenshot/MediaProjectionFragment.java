/*
 * Grabs one frame of the screen through MediaProjection and hands it to a MediaCallBack as a
 * Bitmap, using a headless fragment so it can launch the system consent screen and receive its
 * result. screen() finds or adds the fragment under the tag "mediaprojection" and sets the
 * callback. Capture starts once both the callback and the projection manager are set, whichever
 * arrives second. The consent result then flows from onActivityResult to startCapture (300 ms
 * later), which mirrors the display into an ImageReader and reads it 500 ms after that. Each
 * outcome calls onGetBitmap or onFail and then nulls the callback, so each new shot needs another
 * screen() call.
 */
package com.evrirex.meta.modules.screenshot;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.XesLog;

import java.nio.ByteBuffer;

public class MediaProjectionFragment extends Fragment {
    String TAG = "MediaProjectionFragment";

    /**
     * Passed to startActivityForResult; onActivityResult does not compare it, so any result
     * delivered to this fragment is treated as the consent answer.
     */
    private static final int REQUEST_CODE = 1000;

    private MediaProjectionManager mediaProjectionManager;

    private WindowManager mWindowManager;
    private int mWindowWidth;
    private int mWindowHeight;
    private int mScreenDensity;
    private MediaCallBack mMediaCallBack;
    /**
     * Main-looper handler that is used only to post the delayed capture steps; onDestroy removes
     * anything still pending.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Covers the case where onActivityCreated already ran, as when screen() reuses an existing
     * fragment; for a newly added fragment the add is committed asynchronously, so the manager is
     * still null here and onActivityCreated starts the capture instead.
     */
    public void setmMediaCallBack(MediaCallBack mediaCallBack) {
        mMediaCallBack = mediaCallBack;
        if (mediaProjectionManager != null) {
            startScreenCapture();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        mWindowWidth = XesScreenUtils.getScreenWidth();
        mWindowHeight = XesScreenUtils.getScreenHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;

        if (mMediaCallBack != null) {
            startScreenCapture();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        XesLog.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        XesLog.d(TAG, "onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        XesLog.d(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XesLog.d(TAG, "onActivityResult:resultCode=" + resultCode);
        // A refused consent gives a null projection here, which is reported as onFail.
        MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
        if (mediaProjection != null) {
            // The captured projection is used 300 ms after the result arrives; if the fragment is
            // destroyed first, onDestroy drops this runnable.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCapture(mediaProjection);
                }
            }, 300);
        } else {
            if (mMediaCallBack != null) {
                mMediaCallBack.onFail();
                mMediaCallBack = null;
            }
        }
    }


    /**
     * Any exception while launching the consent screen is reported through onFail, and the
     * callback is cleared so a late result cannot reach it again.
     */
    private void startScreenCapture() {
        try {
            Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            if (mMediaCallBack != null) {
                mMediaCallBack.onFail();
                mMediaCallBack = null;
            }
        }
    }

    private void startCapture(MediaProjection mediaProjection) {
        // Holds at most one frame, so acquireLatestImage later returns the most recent mirrored
        // frame or null.
        ImageReader mImageReader = ImageReader.newInstance(mWindowWidth, mWindowHeight, PixelFormat.RGBA_8888, 1);
        VirtualDisplay mVirtualDisplay;
        try {
            // AUTO_MIRROR copies the default display's content into the reader's surface; if
            // creation throws, the projection and reader are released before reporting failure.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture",
                    mWindowWidth, mWindowHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mImageReader.getSurface(), null, null);
        } catch (Exception e) {
            mediaProjection.stop();
            mImageReader.close();
            if (mMediaCallBack != null) {
                mMediaCallBack.onFail();
                mMediaCallBack = null;
            }
            return;
        }
        // Waits 500 ms so the virtual display can deliver a frame; a null image means none arrived
        // in time and is reported as onFail.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Image image = mImageReader.acquireLatestImage();
                XesLog.d(TAG, "startCapture:image=" + (image == null));
                if (image != null) {
                    int width = image.getWidth();
                    int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    int pixelStride = planes[0].getPixelStride();
                    int rowStride = planes[0].getRowStride();
                    // Rows can be wider than the visible width, e.g. width 1080, pixelStride 4,
                    // rowStride 4352 gives 32 bytes of padding. The bitmap is therefore 1080 +
                    // 32/4 = 1088 px wide so copyPixelsFromBuffer lines up row for row, and it is
                    // then cropped back to 1080.
                    int rowPadding = rowStride - pixelStride * width;
                    // create bitmap
                    Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                            Bitmap.Config.ARGB_8888);
                    bmp.copyPixelsFromBuffer(buffer);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
                    // Both branches stop the projection and release the display and reader, so
                    // every capture is one-shot and needs fresh consent.
                    image.close();
                    mediaProjection.stop();
                    mVirtualDisplay.release();
                    mImageReader.close();
                    if (mMediaCallBack != null) {
                        mMediaCallBack.onGetBitmap(bmp);
                        mMediaCallBack = null;
                    }
                } else {
                    mediaProjection.stop();
                    mVirtualDisplay.release();
                    mImageReader.close();
                    if (mMediaCallBack != null) {
                        mMediaCallBack.onFail();
                        mMediaCallBack = null;
                    }
                }
            }
        }, 500);


    }

    /**
     * The fragment calls at most one of these per capture and then drops its reference.
     */
    public interface MediaCallBack {
        void onGetBitmap(Bitmap bitmap);

        void onFail();
    }

    /**
     * Reuses a fragment already attached under the tag, so repeated calls replace its callback
     * rather than adding more fragments.
     */
    public static void screen(Activity activity, MediaCallBack mediaCallBack) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        MediaProjectionFragment fragment = (MediaProjectionFragment) fragmentManager.findFragmentByTag("mediaprojection");
        if (fragment == null) {
            fragment = new MediaProjectionFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, "mediaprojection");
            transaction.commitAllowingStateLoss();
        }
        fragment.setmMediaCallBack(mediaCallBack);
    }

}
