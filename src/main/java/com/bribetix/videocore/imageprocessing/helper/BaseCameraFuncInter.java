/*
 * Helpers for camera implementations that choose a preview size, a frame-rate range and an encoder
 * output size from the options the camera supports. Each chooser takes the first list entry as its
 * starting candidate and replaces it only with a strictly better one, so ties keep the earliest
 * entry. The chosen preview size is returned as a new CameraPreSize. The nested classes hold
 * camera settings and size data.
 */
package com.bribetix.videocore.imageprocessing.helper;

import android.hardware.Camera;
import android.util.Size;

import com.bribetix.utils.TTTLog;
import com.bribetix.videocore.VideoEncoder;

import java.util.Arrays;
import java.util.List;

public abstract class BaseCameraFuncInter implements CameraFuncInter {
    /**
     * Each size is scored by its excess over the expected width plus its excess over the expected
     * height. An undersized dimension counts 65536, and a portrait size (width < height) gets +1
     * so landscape wins ties. Example with an expected 1280x720: 1920x1080 scores 640+360=1000,
     * 1280x960 scores 0+240=240 and wins, and 960x540 scores 131072. An empty list throws from
     * get(0).
     */
    protected CameraPreSize findCloselyPreSize(int expectWidth, int expectHeight, List<CameraPreSize> preSizeList) {
        TTTLog.d("LPW][VCW", "Src width and height : " + expectWidth + " | " +expectHeight);

        CameraPreSize result = preSizeList.get(0);
        int finalSize = vectorDis(result.width, expectWidth) + vectorDis(result.height, expectHeight);
        for (CameraPreSize preSize : preSizeList) {
            TTTLog.d("LPW][VCW", "preSizeList size : " + preSize.width + " | " +preSize.height);
            int curSize = vectorDis(preSize.width, expectWidth) + vectorDis(preSize.height, expectHeight);
            if (preSize.width < preSize.height) {
                curSize += 1;
            }
            if (curSize < finalSize) {
                result = preSize;
                finalSize = curSize;
            }
        }
        TTTLog.d("LPW][VCW",  "finally size : " + result.width + " | " +result.height);
        return new CameraPreSize(result.width, result.height);
    }

    /**
     * Rates use the camera's thousandths-of-fps units, so 30 fps becomes 30000. Only ranges
     * containing the target are compared, by the sum of both bounds' distances: [15000,30000]
     * scores 15000 and [30000,30000] scores 0 and wins. If no range contains the target, the first
     * one is returned; an empty list throws.
     */
    protected int[] findClosestFpsRange(int expectFps, List<int[]> supportRanges) {
        int expectFpsMil = expectFps * 1000;
        int[] closestSupportRange = supportRanges.get(0);
        int curClosestDistance = Integer.MAX_VALUE;
        for (int[] range : supportRanges) {
            if (range[0] <= expectFpsMil && range[1] >= expectFpsMil) {
                int curDistance =  Math.abs(range[0] - expectFpsMil) + Math.abs(range[1] - expectFpsMil);
                if (curDistance < curClosestDistance) {
                    closestSupportRange = range;
                    curClosestDistance = curDistance;
                }
            }
        }
        TTTLog.d("LPW][VCW", "BaseCameraFuncInter", "fps range : " + Arrays.toString(closestSupportRange));
        return closestSupportRange;
    }

    /**
     * 取期望宽高与实际宽高中较小的值，并在宽高都不小于 240 时按编码器对齐值（16，MTK 为 32）向下对齐
     * @param expectWidth
     * @param expectHeight
     * @param width
     * @param height
     * @param orientation
     * @return
     */
    public int[] calcVideoEncodeSize(int expectWidth, int expectHeight, int width, int height,int orientation) {
        // Both branches below give the per-dimension minimum of the expected and actual size, e.g.
        // expected 854x480 and actual 1280x720 give 854x480.
        int minWidth = Math.min(width, expectWidth);
        int minHeight = Math.min(height, expectHeight);

        int resultWidth,resultHeight;
        if(expectWidth != width || expectHeight != height) {
            resultWidth = minWidth;
            resultHeight = minHeight ;
        } else {
            resultWidth = minWidth;
            resultHeight = minHeight;
        }

        int alignValue = 16;
        if (VideoEncoder.isMtk()) {
            alignValue = 32;

        }
        int deltaWidth = resultWidth % alignValue;
        int deltaHeight = resultHeight % alignValue;
        // Sizes are rounded down to a multiple of the alignment only when both sides are at least
        // 240. With 16, 854x480 becomes 848x480; with 32, it becomes 832x480. A size such as
        // 200x250 is returned unaligned.
        if (resultWidth >= 240 && resultHeight >= 240) {
            if (deltaWidth != 0) {
                resultWidth -= deltaWidth;
            }
            if (deltaHeight != 0) {
                resultHeight -= deltaHeight;
            }
        }
        return new int[]{resultWidth, resultHeight};
    }

    // Smaller sizes than expected are penalized heavily
    private int vectorDis(int a, int b) {
        if (a < b) {
            return 65536;
        }
        return a - b;
    }

    /**
     * Declared static, so it can be created without an enclosing instance, unlike the two inner
     * classes below.
     */
    public static class CameraParams {
        public int mId;
        public int mWidth;
        public int mHeight;
        public int mFps;
        public int mRotate;
        public boolean mOpenFlash;
    }

    public class CameraPreviewConfig {
        public int expectWidth;
        public int expectHeight;
        public Size[] camera2SupPreviewSizes;
        public List<Camera.Size> cameraSupPreviewSizes;
    }

    /**
     * An inner class, so instances need an enclosing BaseCameraFuncInter. The constructor is
     * package-private.
     */
    public class CameraPreSize {
        public int width;
        public int height;

        CameraPreSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
