package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 分享 SDK 初始化：本构建不带分享 SDK
 */
public class InitShareTask extends Task {
    @Override
    public void run() {
    }
}
