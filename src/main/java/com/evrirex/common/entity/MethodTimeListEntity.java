package com.evrirex.common.entity;

import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动过程的方法耗时记录
 */
public class MethodTimeListEntity {
    private final long startTime = System.currentTimeMillis();
    private final List<MethodTimeEntity> list = new ArrayList<>();

    public synchronized void add(MethodTimeEntity entity) {
        list.add(entity);
    }

    /** 启动页创建完成，输出各方法距进程启动的耗时 */
    public synchronized void launchOnCreate() {
        for (MethodTimeEntity entity : list) {
            Loger.d("MethodTime", entity.methodName + " main=" + entity.isMainThread + " " + (entity.time - startTime) + "ms");
        }
    }
}
