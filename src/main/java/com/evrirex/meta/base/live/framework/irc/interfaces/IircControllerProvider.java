/*
 * Contract for the IRC-style messaging controller as other components see it: it sends text to the
 * default or a named channel, sends prioritized and binary messages to one or more peers, sends
 * notices, and registers BinaryMessageCallback listeners. It also requests stored binary messages
 * before or after a timestamp. Send methods report an outcome as a boolean.
 */
package com.evrirex.meta.base.live.framework.irc.interfaces;

public interface IircControllerProvider {
    boolean sendMessage(String message);

    boolean sendMessage(String channel, String message);

    boolean sendPeerMessage(String receiver, String message, int priority);

    boolean sendPeerMessage(String[] receivers, String message, int priority);

    boolean sendBinaryPeerMessage(String[] receivers, long messageId, byte[] data);

    boolean sendNoticeToMain(String message);

    boolean sendNoticeToServer(String notice);

    void addBinaryMessageCallback(BinaryMessageCallback callback);

    void removeBinaryMessageCallback(BinaryMessageCallback callback);

    /**
     * Count bounds how many history messages are asked for; the overload below leaves the count to
     * the implementation.
     */
    void requestHistoryBinaryMessage(String channel, long timestamp, boolean isBefore, int count);

    void requestHistoryBinaryMessage(String channel, long timestamp, boolean isBefore);

    void testDispatchIrcMessage(String type, String data, String topic);
}
