package com.evrirex.common.util.memory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存信息
 */
public class MemoryUtil {
    public static RamInfo getRamInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return new RamInfo((info.totalMem - info.availMem) / (1024 * 1024));
    }

    public static class RamInfo {
        private final long useMemMb;

        RamInfo(long useMemMb) {
            this.useMemMb = useMemMb;
        }

        /** 已用内存（MB） */
        public long getUseMemMb() {
            return useMemMb;
        }
    }
}
