/*
 * Declares the message key string "mode" for use with the dispatcher.
 */
package com.evrirex.meta.base.live.framework.irc;

/**
 * irc分发消息key
 */
public interface IrcDispatchKey {
    String modeChange = "mode";
}
