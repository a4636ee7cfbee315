package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 调试工具初始化：发布包不带调试工具
 */
public class InitDebugToolsTask extends Task {
    @Override
    public void run() {
    }
}
