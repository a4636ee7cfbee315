package com.evrirex.lib.monitor;

/**
 * 监控开关；本构建没有监控服务，开关只记下状态
 */
public class AppMonitor {
    private static final AppMonitor INSTANCE = new AppMonitor();
    private boolean xLogHttpLogOpen;

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void setXLogHttpLogOpen(boolean open) {
        xLogHttpLogOpen = open;
    }

    public boolean isXLogHttpLogOpen() {
        return xLogHttpLogOpen;
    }
}
