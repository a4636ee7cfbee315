/*
 * Registers under the name "api.ossclient"; its call override accepts every method and does
 * nothing with it.
 */
package com.evrirex.meta.modules.bridge.api;

import com.elbevio.meta.modules.metaunity.bridges.BaseBridge;
import com.elbevio.meta.modules.metaunity.bridges.BridgeRequestParams;

public class OssBridge extends BaseBridge {

    public static final String NAME = "api.ossclient";

    @Override
    public void call(String methodName, BridgeRequestParams params) {
    }
}
