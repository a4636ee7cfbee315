/*
 * Holds the GL state for drawing one quad that blends a camera texture with a background texture,
 * weighted by the alpha of a mask texture. The caller drives it through handleVersaEvent, using
 * integer event codes carried in a VersaEventBean. Codes 1 and 2 return the shader sources, and
 * the caller links them into a program. Code 3 then looks up that program's locations, code 19
 * supplies the background bitmap, code 5 draws, and code 6 deletes the textures. Every step uses
 * the shared location and texture-id fields, so code 3 must run before code 5, or every location
 * stays 0.
 */
package com.bribetix.videocore.imageprocessing.versa;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.bribetix.library.GlobalConfig;
import com.bribetix.utils.TTTLog;
import com.bribetix.videocore.imageprocessing.utils.MyGLUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

public class VersaManager {
    private static final String TAG = "VersaManager";

    private float[] mvpMatrix;

    private int muMVPMatrixLoc;
    private int muTexMatrixLoc;
    private int positionLoc;
    private int inputTextureCoordinateLoc;
    private int inputTextureCoordinate2Loc;
    private int inputTextureCoordinate3Loc;

    private int maskTexture;
    private int backgroundTextureId;

    private int inputImageTexture2Loc;
    private int inputImageTexture3Loc;

    private Bitmap backgroundBitmap;
    private Bitmap realBackgroundBitmap;
    // 1: background is cropped to the preview size, otherwise the bitmap is used as is
    private int renderMode = 2;

    public static boolean init(Context context, OnVersaInitListener initListener){
        return true;
    }

    /**
     * When the module flag is off, no event runs and null is returned. Only codes 1 and 2 return a
     * value. Each case casts the objs entries to fixed types, so a wrong type throws
     * ClassCastException, and a null in a slot unboxed to int throws NullPointerException. Code 21
     * only logs, and unknown codes return null.
     */
    public Object handleVersaEvent(VersaEventBean versaEventBean){
        if(!GlobalConfig.mVersaModuleEnabled){
            return null;
        }

        int eventType = versaEventBean.eventType;
        Object[] objs = versaEventBean.objs;
        Object ret = null;
        switch (eventType) {
            case 1:
                ret = getVertexShader();
                break;
            case 2:
                ret = getFragmentShader();
                break;

            case 3:
                initShaderHandles((Integer) objs[0]);
                break;

            case 4:
                buildMaskTexture((Integer) objs[0], (float[]) objs[1], (Integer) objs[2], (Integer) objs[3]);
                break;

            case 5:
                passShaderValues((FloatBuffer) objs[0], (FloatBuffer) objs[1], (FloatBuffer) objs[2], (int) objs[3], (float[]) objs[4]);
                break;

            case 19:
                checkAndUpdateBitmap((Bitmap) objs[0], (int) objs[1], (int) objs[2], (int) objs[3]);
                break;
            case 6:
                TTTLog.d(TAG, "Clear resource invoked! ");
                clearResource();
                break;
            case 21:
                TTTLog.d(TAG, "RTHumanSegApi -> resetCamera invoked!");
                break;
            default:
                break;
        }

        return ret;
    }

    private void buildMaskTexture(int backgroundWidth, float[] stMatrix, int previewWidth, int previewHeight) {
    }

    /**
     * The vertex shader multiplies only the first texture coordinate by uTexMatrix. Coordinates 2
     * and 3 reach the fragment shader untransformed.
     */
    private String getVertexShader() {
        return "uniform mat4 uMVPMatrix;\n" +
                "uniform mat4 uTexMatrix;\n" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                "attribute vec4 inputTextureCoordinate2;\n" +
                "attribute vec4 inputTextureCoordinate3;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "varying vec2 textureCoordinate3;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = uMVPMatrix * position;\n" +
                "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n" +
                "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
                "    textureCoordinate3 = inputTextureCoordinate3.xy;\n" +
                "}";
    }

    /**
     * Blends per pixel as camera.rgb * mask.a + background.rgb * (1 - mask.a), with the output
     * alpha forced to 1. For example, mask alpha 1 shows only the camera, 0 shows only the
     * background, and 0.5 gives an even mix.
     */
    private String getFragmentShader() {
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                " varying highp vec2 textureCoordinate2;\n" +
                " varying highp vec2 textureCoordinate3;\n" +

                "uniform samplerExternalOES sTexture;\n" +
                " uniform sampler2D inputImageTexture2;\n" +
                " uniform sampler2D inputImageTexture3;\n" +
                " uniform lowp float mixturePercent;\n" +

                "\n" +
                " void main()\n" +
                " {\n" +
                "   lowp vec4 textureColor = texture2D(sTexture, textureCoordinate);\n" +
                "   lowp vec4 textureColor2 = texture2D(inputImageTexture2, textureCoordinate2);\n" +
                "   lowp vec4 textureColor3 = texture2D(inputImageTexture3, textureCoordinate3);\n" +

                "\n" +
                "   gl_FragColor = vec4(textureColor.rgb * textureColor2.a + vec3(textureColor3.rgb) * (1. - textureColor2.a), 1.);\n" +
                " }";
    }

    /**
     * Read once from the system display metrics when the class loads.
     */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density 1.5,
     * 3dp gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Takes ownership of newBitmap: a different bitmap passed earlier is recycled once replaced.
     */
    private void checkAndUpdateBitmap(Bitmap newBitmap, int newRenderMode, int previewWidth, int previewHeight) {
        TTTLog.gldf(TAG, "checkAndUpdateBitmap -> new bitmap : " + newBitmap +
                " | old bitmap : " + backgroundBitmap + " | old id : " + backgroundTextureId);

        // A null or recycled bitmap removes the background texture. The id is set to 0 so that the
        // next valid bitmap always rebuilds it.
        if (newBitmap == null || newBitmap.isRecycled()) {
            if (backgroundTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{backgroundTextureId}, 0);
                MyGLUtils.checkGles20Error("glDeleteTextures");
            }

            backgroundTextureId = 0;
            return;
        }

        boolean changeBitmap = true;
        if (backgroundBitmap == null) {
            backgroundBitmap = newBitmap;
        } else if (backgroundBitmap == newBitmap) {
            changeBitmap = false;
        } else {
            backgroundBitmap.recycle();
            backgroundBitmap = newBitmap;
        }

        // The texture is rebuilt when the bitmap changed, the mode changed, or no texture exists.
        // A change in preview size alone with the same bitmap and mode does not rebuild it.
        if (changeBitmap || renderMode != newRenderMode || backgroundTextureId == 0) {
            if (backgroundTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{backgroundTextureId}, 0);
                MyGLUtils.checkGles20Error("glDeleteTextures");
            }

            if(newRenderMode == 1){
                // The earlier cropped copy is recycled before being replaced, unless it is the
                // very bitmap just passed in.
                if(realBackgroundBitmap != null && !realBackgroundBitmap.isRecycled()
                        && realBackgroundBitmap != newBitmap){
                    realBackgroundBitmap.recycle();
                }
                realBackgroundBitmap = zoomImg(newBitmap, previewWidth, previewHeight);
                backgroundTextureId = MyGLUtils.createTextureByBitmap(realBackgroundBitmap);
            }else{
                backgroundTextureId = MyGLUtils.createTextureByBitmap(backgroundBitmap);
            }

            // Stored only after a texture is built, so a later call with the same mode and bitmap
            // is skipped.
            renderMode = newRenderMode;
            TTTLog.d(TAG, "checkAndUpdateBitmap -> Create new background texture id : " + backgroundTextureId
                    + " | renderMode : " + newRenderMode);
        }
    }

    /**
     * Scales the bitmap to cover the whole preview while keeping its aspect ratio, then crops the
     * centre to exactly showWidth by showHeight.
     */
    private Bitmap zoomImg(Bitmap bm, int showWidth, int showHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        double imgRatio = width / (height * 1.0);
        double viewRatio = showWidth / (showHeight * 1.0);
        int scaleWidth = showWidth;
        int scaleHeight = showHeight;
        int x = 0;
        int y = 0;
        // For a 1000x500 image (ratio 2.0) on a 720x1280 preview (ratio 0.5625), the else branch
        // runs. Height is fixed at 1280, width becomes 2560, and x = (720 - 2560) / 2 = -920. A
        // taller image on a wider view instead fixes the width and gives a negative y.
        if(viewRatio >= imgRatio){
            scaleHeight = (int) (scaleWidth / imgRatio);
            y = (showHeight - scaleHeight) / 2;
        }else{
            scaleWidth = (int) (scaleHeight * imgRatio);
            x = (showWidth - scaleWidth) / 2;
        }

        TTTLog.d(TAG, "zoomImg -> bitmap size : " + width + " * " + height);
        TTTLog.d(TAG, "zoomImg -> preview size : " + showWidth + " * " + showHeight);
        TTTLog.d(TAG, "zoomImg -> start location : " + x + " * " + y + " | size : " + scaleWidth + " * " + scaleHeight);

        Bitmap newBmp = Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, false);
        // The offset computed above is zero or negative, so Math.abs turns it into the crop
        // origin. In the example, the crop starts at x = 920 and takes 720 columns, which centres
        // it in the 2560-wide scaled image.
        Bitmap editBmp = Bitmap.createBitmap(newBmp,
                Math.abs(x), Math.abs(y), showWidth, showHeight, null, false);
        // createScaledBitmap and createBitmap may return their source unchanged. The intermediate
        // bitmap is recycled only when it is neither the input nor the result.
        if (newBmp != bm && newBmp != editBmp) {
            newBmp.recycle();
        }
        return editBmp;
    }

    /**
     * Copies an asset of the given name into an app_lib folder under the app's files directory and
     * returns the copied file's path.
     */
    private static String fakeDownload(Context context, String fileName) {
        Log.d(TAG, "fakeDownload -> invoked! : " + fileName);
        //获取对应的地址
        File tempFile;
        String localPath = context.getFilesDir().getAbsolutePath() + "/app_lib/";
        //创建文件夹
        File fileDir = new File(localPath);
        boolean mkdirs = fileDir.mkdirs();
        //判断文件夹创建是否成功
        if (!mkdirs && !fileDir.isDirectory()) {
            Log.d(TAG, "fakeDownload -> file dir create failed! : " + fileDir.getAbsolutePath());
            return localPath;
        }

        tempFile = new File(localPath + fileName);
        // Any earlier copy is deleted so the asset is written fresh.
        if (tempFile.exists()) {
            //删除文件
            tempFile.delete();
        }

        InputStream bi = null;
        FileOutputStream bo = null;
        try {
            //过流进行读写
            //读
            bi = context.getAssets().open(fileName);
            bo = new FileOutputStream(tempFile);
            byte[] bytes = new byte[1024];
            int len;
            // The asset is copied in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = (bi.read(bytes))) != -1) {
                //写
                bo.write(bytes, 0, len);
            }
            //刷新此缓冲的输出流
            bo.flush();
        } catch (Exception e) {
            // Any error while opening or copying returns null. The finally block still closes
            // whichever streams were opened.
            Log.d(TAG, "fakeDownload -> Exception : " + e.getLocalizedMessage());
            return null;
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return localPath + fileName;
    }

    /**
     * Must run with a current GL context, after mProgram is linked. The names looked up must match
     * the declarations in getVertexShader and getFragmentShader. The two sampler locations are not
     * passed to checkLocation.
     */
    private void initShaderHandles(int mProgram) {
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        MyGLUtils.checkLocation(muMVPMatrixLoc, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        MyGLUtils.checkLocation(muTexMatrixLoc, "uTexMatrix");
        positionLoc = GLES20.glGetAttribLocation(mProgram, "position");
        MyGLUtils.checkLocation(positionLoc, "position");
        inputTextureCoordinateLoc = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        MyGLUtils.checkLocation(inputTextureCoordinateLoc, "inputTextureCoordinate");

        inputTextureCoordinate2Loc = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate2");
        MyGLUtils.checkLocation(inputTextureCoordinate2Loc, "inputTextureCoordinate2");
        inputTextureCoordinate3Loc = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate3");
        MyGLUtils.checkLocation(inputTextureCoordinate3Loc, "inputTextureCoordinate3");

        inputImageTexture2Loc = GLES20.glGetUniformLocation(mProgram, "inputImageTexture2");
        inputImageTexture3Loc = GLES20.glGetUniformLocation(mProgram, "inputImageTexture3");

        TTTLog.gld(TAG, " initShaderHandles invoked! maskTexture : " + maskTexture + " | backgroundTextureId : " + backgroundTextureId);
    }

    /**
     * Four vertices of two floats each, drawn as a triangle strip from index 0, make up the single
     * full quad. SIZEOF_FLOAT is the byte size used to compute strides.
     */
    private int vertexCount = 4;
    private int coordsPerVertex = 2;
    private int SIZEOF_FLOAT = 4;
    private int firstVertex = 0;

    /**
     * Draws one frame. textureId is the camera texture, bound as an external OES texture, and
     * stMatrix is its texture transform. The caller must have made the program current before the
     * call, because the uniforms set here apply to the current program.
     */
    private void passShaderValues(FloatBuffer mCubeBuffer, FloatBuffer mTextureCubeBuffer,
                                  FloatBuffer mTextureCubeBuffer2, int textureId, float[] stMatrix) {

        // A null vertex buffer, first coordinate buffer or matrix, or a zero texture id, logs the
        // problem and skips the draw entirely.
        if (mCubeBuffer == null) {
            TTTLog.lpe(TAG, "passShaderValues -> args error! vertexBuffer is null!");
            return;
        }
        if (mTextureCubeBuffer == null) {
            TTTLog.lpe(TAG, "passShaderValues -> args error! textureVertices is null!");
            return;
        }
        if (stMatrix == null) {
            TTTLog.lpe(TAG, "passShaderValues -> args error! texMatrix is null!");
            return;
        }
        if (textureId == 0) {
            TTTLog.lpe(TAG, "passShaderValues -> args error! texture id is zero!");
            return;
        }

        // Each vertex is 2 floats × 4 bytes = 8 bytes, so consecutive positions and coordinate
        // pairs are 8 bytes apart.
        int vertexStride = coordsPerVertex * SIZEOF_FLOAT;
        int textureStride = 2 * SIZEOF_FLOAT;

        // An identity MVP matrix means the cube buffer positions are used directly as clip-space
        // coordinates.
        mvpMatrix = new float[16];
        Matrix.setIdentityM(mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mvpMatrix, 0);
        MyGLUtils.checkGles20Error("glUniformMatrix4fv");

        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, stMatrix, 0);
        MyGLUtils.checkGles20Error("glUniformMatrix4fv");

        GLES20.glEnableVertexAttribArray(positionLoc);
        MyGLUtils.checkGles20Error("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(positionLoc, coordsPerVertex,
                GLES20.GL_FLOAT, false, vertexStride, mCubeBuffer);
        MyGLUtils.checkGles20Error("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(inputTextureCoordinateLoc);
        MyGLUtils.checkGles20Error("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(inputTextureCoordinateLoc, 2, GLES20.GL_FLOAT, false, textureStride, mTextureCubeBuffer);
        MyGLUtils.checkGles20Error("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(inputTextureCoordinate2Loc);
        MyGLUtils.checkGles20Error("glEnableVertexAttribArray");
        // The mask uses the same coordinate buffer as the camera texture, but without the stMatrix
        // transform applied in the vertex shader. The background takes its coordinates from the
        // second buffer.
        GLES20.glVertexAttribPointer(inputTextureCoordinate2Loc, 2, GLES20.GL_FLOAT, false, textureStride, mTextureCubeBuffer);
        MyGLUtils.checkGles20Error("glVertexAttribPointer");

        GLES20.glEnableVertexAttribArray(inputTextureCoordinate3Loc);
        MyGLUtils.checkGles20Error("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(inputTextureCoordinate3Loc, 2, GLES20.GL_FLOAT, false, textureStride, mTextureCubeBuffer2);
        MyGLUtils.checkGles20Error("glVertexAttribPointer");

        // Texture units 1, 2 and 3 hold the camera, mask and background textures. The sampler
        // uniforms for the mask and background are pointed at units 2 and 3 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(inputImageTexture2Loc, 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTextureId);
        GLES20.glUniform1i(inputImageTexture3Loc, 3);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);
        MyGLUtils.checkGles20Error("glDrawArrays");

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinateLoc);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinate2Loc);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinate3Loc);

        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backgroundTextureId);
        // Leaves no program current. The caller must bind the program again before the next draw
        // call.
        GLES20.glUseProgram(0);
        TTTLog.gldf(TAG, " passShaderValues execute over! texture id : " + textureId
                + " | maskTexture : " + maskTexture
                + " | backgroundTextureId : " + backgroundTextureId);
    }

    /**
     * Deletes only the GL textures and zeroes their ids; the bitmaps stay held. Because the
     * background id is now 0, the next checkAndUpdateBitmap call rebuilds the texture even for the
     * same bitmap.
     */
    private void clearResource() {
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            MyGLUtils.checkGles20Error("glDeleteTextures");
            maskTexture = 0;
        }
        if (backgroundTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{backgroundTextureId}, 0);
            MyGLUtils.checkGles20Error("glDeleteTextures");
            backgroundTextureId = 0;
        }
        TTTLog.gld(TAG, " clearResource invoked!  maskTexture : " + maskTexture
                + " | backgroundTextureId : " + backgroundTextureId);
    }

    /**
     * Callback type taken by init, reporting whether initialization succeeded.
     */
    public interface OnVersaInitListener{
        void onInitResult(boolean isInitSuc);
    }
}
