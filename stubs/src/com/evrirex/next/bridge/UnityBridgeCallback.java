package com.evrirex.next.bridge;

/**
 * Stand-in for the native Unity bridge library's callback (what the engine side reports to Java): the engine has
 * set its IRC callback, and binary room / peer messages the engine wants sent.
 */
public interface UnityBridgeCallback {
    void onReceiveIrcCallbackSetted();

    void onReceiveRoomMessage(String params, byte[] data, int length);

    void onReceivePeerMessage(String params, byte[] data, int length);
}
