package com.elbevio.meta.modules;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 直播进程的服务：首页的 MainProcessService 绑定它，让直播进程先行启动
 */
public class LiveProcessService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
