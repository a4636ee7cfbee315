/*
 * Receives the stage name once LiveProcessManager has run that stage's queue to completion.
 */
package com.evrirex.meta.base.live.framework.live.controller;

public interface LiveProcessManagerCallback {
    void onProcessComplete(String processType);
}
