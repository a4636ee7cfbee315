/*
 * A single-method hook that receives a sync action name with string arguments and returns a
 * boolean.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

import java.util.Map;

public interface IRequestInterface {

    boolean onInterruptSync(String action, Map<String, String> args);

}
