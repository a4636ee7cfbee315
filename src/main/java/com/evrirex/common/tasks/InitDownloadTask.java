package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 下载服务初始化：课件下载由直播模块自己发起
 */
public class InitDownloadTask extends Task {
    @Override
    public void run() {
    }
}
