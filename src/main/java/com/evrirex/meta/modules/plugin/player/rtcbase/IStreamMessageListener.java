/*
 * Callback for a raw byte message received from a given uid.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

public interface IStreamMessageListener {
    void onStreamMessage(long uid, byte[] message);
}
