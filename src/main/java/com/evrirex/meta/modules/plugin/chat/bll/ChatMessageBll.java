/*
 * Builds the full chat panel: a LiveMessageView over the shared message list and a
 * ChatMessageInputView for the "all" region, linked so the message view can act on the input, then
 * both are added to the provider. Incoming JSON messages go through the base class first, then the
 * sender's prefix is mapped to a role number.
 */
package com.evrirex.meta.modules.plugin.chat.bll;

import android.content.Context;

import com.evrirex.meta.modules.plugin.chat.interfaces.IChatProvider;
import com.evrirex.meta.modules.plugin.chat.view.ChatMessageInputView;
import com.evrirex.meta.modules.plugin.chat.view.LiveMessageView;

import org.json.JSONObject;

public class ChatMessageBll extends BaseChatMessageBll {

    public ChatMessageBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        this.mChatMessageView = new LiveMessageView(mContext, mChatProvider, liveMessageEntities);
        this.mInputView = new ChatMessageInputView(mContext, mChatProvider);
        ((ChatMessageInputView) mInputView).setmRegion("all");
        // mMode must already be set by initData, since it is applied here right after the views
        // are created.
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
    }

    @Override
    public void addMessage(JSONObject jsonObject) {
        super.addMessage(jsonObject);
        // The base call already ignores null; this return keeps the role parsing below from
        // reading a null object.
        if (jsonObject == null) {
            return;
        }
        String msg = jsonObject.optString("msg");
        String sender = jsonObject.optString("local_sender", "");
        String roleName = jsonObject.optString("name");
        int roleType = 0;
        // Maps the first letter of local_sender to a role: "s" gives 2, "t" 1, "f" 4, and anything
        // else, including the empty default when the key is missing, stays 0. For example "t01"
        // yields 1, which isTeacher accepts.
        if (sender.startsWith("s")) {
            roleType = 2;
        } else if (sender.startsWith("t")) {
            roleType = 1;
        } else if (sender.startsWith("f")) {
            roleType = 4;
        }
        if (isTeacher(roleType)) {
            int filterType = mChatProvider.getChatStatus().getStatus().getFilterType();
        }
    }

    // 1: 老师, 4: 辅导
    private boolean isTeacher(int roleType) {
        return roleType == 1 || roleType == 4;
    }
}
