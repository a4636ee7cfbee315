package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 下载库初始化：课件下载由直播模块自己发起，无需全局初始化
 */
public class InitTalDownTask extends Task {
    @Override
    public void run() {
    }
}
