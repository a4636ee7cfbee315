package com.elbevio.meta.modules.metahome.download;

/**
 * 本地记录的一个 unity 模块的下载状态（按包名保存）
 */
public class UnityDBInfo {
    public static final int STATUS_UNDOWNLOAD = 0;
    public static final int STATUS_DOWNLOADED = 2;

    public String packageName;
    public int version;
    public long progress;
    public int downloadStatus;
}
