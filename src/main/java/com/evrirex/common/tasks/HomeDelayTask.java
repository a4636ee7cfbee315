package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 首页延迟任务：首页没有需要预加载的内容
 */
public class HomeDelayTask extends Task {
    @Override
    public void run() {
    }
}
