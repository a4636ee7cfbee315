package com.evrirex.ui.widget.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个 assets 里的 Lottie 动画：json 文件和它的图片目录
 */
public class LottieEffectInfo {
    private final String imgDir;
    private final String jsonPath;

    public LottieEffectInfo(String imgDir, String jsonPath) {
        this.imgDir = imgDir;
        this.jsonPath = jsonPath;
    }

    /**
     * 从图片目录读出动画要的图片，按动画给的宽高缩放；读不到为 null
     */
    public Bitmap fetchBitmapFromAssets(View view, String fileName, String id, int width, int height, Context context) {
        try (InputStream in = context.getAssets().open(imgDir + "/" + fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /** 动画 json 的文本；读不到为 null */
    public String getJsonStrFromAssets(Context context) {
        try (InputStream in = context.getAssets().open(jsonPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
