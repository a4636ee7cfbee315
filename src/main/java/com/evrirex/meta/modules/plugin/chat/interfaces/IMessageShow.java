/*
 * Contract for displaying a chat message, given either as a message entity or a raw JSON object.
 */
package com.evrirex.meta.modules.plugin.chat.interfaces;

import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;

import org.json.JSONObject;

public interface IMessageShow {
    void addMessage(LiveMsgEntity message);

    void addMessage(JSONObject object);

}
