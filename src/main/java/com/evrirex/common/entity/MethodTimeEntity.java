package com.evrirex.common.entity;

/**
 * 一次方法耗时记录
 */
public class MethodTimeEntity {
    public final String methodName;
    public final boolean isMainThread;
    public final long time = System.currentTimeMillis();

    public MethodTimeEntity(String methodName, boolean isMainThread) {
        this.methodName = methodName;
        this.isMainThread = isMainThread;
    }
}
