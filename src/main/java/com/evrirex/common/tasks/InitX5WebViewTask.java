package com.evrirex.common.tasks;

import com.evrirex.lib.framework.launchTask.task.Task;

/**
 * X5 内核初始化：本构建不下载 X5 内核，X5 WebView 回落到系统 WebView
 */
public class InitX5WebViewTask extends Task {
    @Override
    public void run() {
    }
}
