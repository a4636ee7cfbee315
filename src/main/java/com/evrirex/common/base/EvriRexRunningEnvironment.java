package com.evrirex.common.base;

import com.evrirex.lib.framework.are.RunningEnvironment;

/**
 * 应用运行环境；sAppContext 即 RunningEnvironment 的 Application Context
 */
public class EvriRexRunningEnvironment extends RunningEnvironment {
}
