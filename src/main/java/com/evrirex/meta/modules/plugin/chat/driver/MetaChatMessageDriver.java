/*
 * Supplies ChatMessageDriver with its chat logic object, a ChatMessageHalfBll set up in the
 * current mode. Each sent message is forwarded to SyncUnityChat and marked as sent in the status
 * model, and Unity can show or hide the input button.
 */
package com.evrirex.meta.modules.plugin.chat.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.modules.plugin.chat.bll.ChatMessageHalfBll;
import com.evrirex.meta.modules.plugin.chat.bll.SyncUnityChat;
import com.evrirex.meta.modules.plugin.chat.entity.InitTypeEntity;

import org.json.JSONObject;

public class MetaChatMessageDriver extends ChatMessageDriver {

    public MetaChatMessageDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }

    @Override
    void initChatBll() {
        // WeakReference.get returns null once the context has been released, so the logic object
        // may receive a null context.
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        mMessageBll = new ChatMessageHalfBll(context, this);
        InitTypeEntity typeEntity = new InitTypeEntity();
        // mCurrentMode is already set by the base constructor before it calls this method.
        typeEntity.setMode(mCurrentMode);
        mMessageBll.initData(typeEntity);
        mMessageBll.initView();
    }

    @Override
    public void callUnitySendMessage(JSONObject message) {
        super.callUnitySendMessage(message);
        SyncUnityChat.sendMessage(message);
        if (statusManager != null) {
            // Marks the input as sent after the message has been forwarded to Unity.
            statusManager.updateInputSend(true);
        }
    }

    @Override
    public void unityHideView(int show) {
        if (mMessageBll != null && mMessageBll instanceof ChatMessageHalfBll) {
            ((ChatMessageHalfBll) mMessageBll).showInputButton(show);
        }
    }
}
