package com.evrirex.common.base;

/**
 * EventBus 事件基类
 */
public class BaseEvent {
}
