package com.evrirex.lib.frameutils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具：列目录、删除、复制、判断存在
 */
public class XesFileUtils {

    /**
     * @param isRecursive 是否包含子目录里的文件
     * @return 目录下的文件和目录；目录不存在时为空列表
     */
    public static List<File> listFilesInDir(File dir, boolean isRecursive) {
        List<File> list = new ArrayList<>();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return list;
        }
        for (File file : files) {
            list.add(file);
            if (isRecursive && file.isDirectory()) {
                list.addAll(listFilesInDir(file, true));
            }
        }
        return list;
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /** 删除目录及其中的一切 */
    public static boolean deleteDir(String path) {
        return path != null && deleteDir(new File(path));
    }

    private static boolean deleteDir(File dir) {
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteDir(file) : !file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** 复制文件，目标的上级目录不存在时先创建 */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null || !new File(srcPath).isFile()) {
            return false;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
