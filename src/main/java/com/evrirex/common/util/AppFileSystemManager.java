package com.evrirex.common.util;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;

/**
 * 应用的存储目录
 */
public class AppFileSystemManager {

    /** unity 课程模块（zip 及解压后的文件）所在目录，在应用私有目录下，不存在时创建 */
    public static File getAppInnerUnityPath() {
        File dir = new File(ContextManager.getContext().getFilesDir(), "unity");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 录音文件目录，在应用私有的外部存储目录下（没有外部存储时用内部目录），不存在时创建 */
    public static File getAppSdcardPrivateAudioPath() {
        File base = ContextManager.getContext().getExternalFilesDir(null);
        File dir = new File(base != null ? base : ContextManager.getContext().getFilesDir(), "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 录屏文件目录，在应用私有的外部存储目录下（没有外部存储时用内部目录），不存在时创建 */
    public static File getAppSdcardPrivateVideoPath() {
        File base = ContextManager.getContext().getExternalFilesDir(null);
        File dir = new File(base != null ? base : ContextManager.getContext().getFilesDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
