package com.evrirex.meta.modules.plugin.unity.entity;

/**
 * unity 要发到房间的消息
 */
public class RoomMessage {
    public String content;
}
