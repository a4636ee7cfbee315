package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 崩溃上报初始化：XrsCrashReport 写入本地日志，无需初始化
 */
public class InitXrsCrashReportTask extends Task {
    @Override
    public void run() {
    }
}
