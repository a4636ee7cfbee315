/*
 * Contract for showing or hiding a chat message input, toggled by a flag.
 */
package com.evrirex.meta.modules.plugin.chat.interfaces;

public interface IInputMessageAction {
     void showInput(boolean show);
}
