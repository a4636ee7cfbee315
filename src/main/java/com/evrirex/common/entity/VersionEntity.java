package com.evrirex.common.entity;

/**
 * 版本更新信息
 */
public class VersionEntity {
    /** 是否正在强制升级 */
    public static boolean isForceUpdate;
}
