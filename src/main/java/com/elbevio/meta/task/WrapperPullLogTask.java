package com.elbevio.meta.task;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 拉取日志任务：本构建没有远程拉取日志的服务
 */
public class WrapperPullLogTask extends Task {
    @Override
    public void run() {
    }
}
