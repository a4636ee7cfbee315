package com.evrirex.lib.framework.are;

import android.content.Context;

/**
 * 运行环境
 */
public class RunningEnvironment {
    public static Context sAppContext;
}
