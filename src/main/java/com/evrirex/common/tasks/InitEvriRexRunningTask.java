package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.lib.framework.are.RunningEnvironment;

/**
 * 运行环境初始化
 */
public class InitEvriRexRunningTask extends Task {
    @Override
    public void run() {
        RunningEnvironment.sAppContext = mContext;
    }
}
