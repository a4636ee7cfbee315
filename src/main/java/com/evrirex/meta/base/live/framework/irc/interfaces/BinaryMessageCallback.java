/*
 * Single-method listener that receives each BinaryMessage passed to onBinaryMessage.
 */
package com.evrirex.meta.base.live.framework.irc.interfaces;

import com.evrirex.meta.base.live.framework.irc.entity.BinaryMessage;

public interface BinaryMessageCallback {
    void onBinaryMessage(BinaryMessage binaryMessage);
}
