package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * 路由初始化：路由表是 EvriRexRouter 中的静态表，无需加载
 */
public class InitXrsRouterTask extends Task {
    @Override
    public void run() {
    }
}
