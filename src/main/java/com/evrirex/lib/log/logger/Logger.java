package com.evrirex.lib.log.logger;

import android.util.Log;

import com.evrirex.lib.log.LoggerConfig;

/**
 * 按 tag 输出的日志，受 LoggerConfig 开关控制
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        if (LoggerConfig.isEnable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        if (LoggerConfig.isEnable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
