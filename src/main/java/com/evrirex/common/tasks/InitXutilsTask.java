package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * xUtils 初始化：本构建不含 xUtils，只用到它的 DensityUtil（按屏幕参数计算，无需初始化）
 */
public class InitXutilsTask extends Task {
    @Override
    public void run() {
    }
}
