package com.evrirex.meta.modules.plugin.unity.entity;

/**
 * unity 要发给服务端的通知
 */
public class PeerMessage {
    public String content;
}
