/*
 * Holds the chat API name and a static counter. getMsgIndex returns the current value, then
 * increments it, so it starts at 0.
 */
package com.evrirex.meta.modules.plugin.chat.constant;

public class UnityChatConstants {
    public static final String api = "sys.showChatMessage";
    public static int msgIndex;

    public static int getMsgIndex() {
        return msgIndex++;
    }
}
