package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * MMKV 初始化：键值存储用 ShareDataManager（SharedPreferences）
 */
public class InitMMkvTask extends Task {
    @Override
    public void run() {
    }
}
