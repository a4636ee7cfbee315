package com.evrirex.common.util.zip;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压：在线程池里把 zip 解到目标目录，进度和结果回到主线程
 */
public class ZipUtils {
    /** 源文件不存在 */
    public static final int ERROR_NO_FILE = 1;
    /** 读写失败或 zip 损坏 */
    public static final int ERROR_IO = 2;

    public static void zipFile(final File sourceFile, final File desDir, final ZipCallBack callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (sourceFile == null || !sourceFile.isFile()) {
                    fail(handler, callBack, ERROR_NO_FILE, "zip not found: " + sourceFile);
                    return;
                }
                try {
                    unzip(sourceFile, desDir, handler, callBack);
                } catch (IOException e) {
                    fail(handler, callBack, ERROR_IO, String.valueOf(e.getMessage()));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onDataSucess();
                    }
                });
            }
        });
    }

    private static void unzip(File sourceFile, File desDir, Handler handler, final ZipCallBack callBack) throws IOException {
        String root = desDir.getCanonicalPath() + File.separator;
        long done = 0;
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(sourceFile)))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(desDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
                done += Math.max(entry.getCompressedSize(), 0);
                final int progress = (int) done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onProgressUpdate(progress);
                    }
                });
            }
        }
    }

    private static void fail(Handler handler, final ZipCallBack callBack, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onDataFail(code, msg);
            }
        });
    }
}
