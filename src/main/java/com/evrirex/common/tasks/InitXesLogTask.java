package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * xeslog 初始化：日志输出由 LoggerConfig 开关控制
 */
public class InitXesLogTask extends Task {
    @Override
    public void run() {
    }
}
