package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.unifylog.UnifyLog;

/**
 * 统一日志初始化：同意隐私协议后才允许上传
 */
public class InitUnifylogTask extends Task {
    private final boolean openHttp;

    public InitUnifylogTask() {
        this(false);
    }

    public InitUnifylogTask(boolean openHttp) {
        this.openHttp = openHttp;
    }

    @Override
    public void run() {
        UnifyLog.setOpenHttp(openHttp || AppConfig.privacyOk);
    }
}
