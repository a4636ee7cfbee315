/*
 * Receives per-uid silence detection results, where silent is true when silence was detected.
 */
package com.evrirex.meta.base.live.rtc.listener;

public interface SilenceListener {
    void onDetection(long uid, boolean silent);

}
