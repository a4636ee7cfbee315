package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.XesPrivacyUtils;

/**
 * 账号 SDK 初始化
 */
public class InitTallaccSdkTask extends Task {
    private final boolean afterPrivacy;

    public InitTallaccSdkTask() {
        this(true);
    }

    /**
     * @param afterPrivacy 用户同意隐私协议后才真正初始化账号 SDK
     */
    public InitTallaccSdkTask(boolean afterPrivacy) {
        this.afterPrivacy = afterPrivacy;
    }

    @Override
    public void run() {
        if (afterPrivacy || XesPrivacyUtils.hasConfirmedPrivacy()) {
            LoginTalAccUtils.initTalAccSDK();
        }
    }
}
