/*
 * Sends each message to two places, the XesLog debug log and the UmsAgentManager system log, with
 * one shared prefix in front of the caller's tag.
 */
package com.evrirex.meta.base.live.framework.utils;

import com.evrirex.common.base.EvriRexRunningEnvironment;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;

public class LiveFrameworkLog {
    private static final String TAG = "LiveFrameworkLog------";

    public static void log(String tag, String message) {
        XesLog.dt(TAG + tag, message);
        // Uses the process-wide app context held by EvriRexRunningEnvironment, so this works
        // without a caller-supplied context.
        UmsAgentManager.systemLog(EvriRexRunningEnvironment.sAppContext, TAG + tag, message);
    }
}
