/*
 * Same signature as IRequestInterface: it takes an action name with string arguments and returns a
 * boolean.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

import java.util.Map;

public interface SyncRtcInterrupter {

    boolean onInterruptSync(String action, Map<String, String> args);

}
