/*
 * Writes a debug message both to the local logger and to the analytics debug channel, under one
 * fixed tag.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.HashMap;
import java.util.Map;

public class RtcPlayLog {
    public static final String TAG = "SimpleBusinessPlayLog";

    public static void log(String msg) {
        // The message goes to analytics as a one-entry map keyed "msg".
        Map<String, String> map = new HashMap<>();
        map.put("msg", msg);
        Loger.d(TAG, msg);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), TAG, map);
    }
}
