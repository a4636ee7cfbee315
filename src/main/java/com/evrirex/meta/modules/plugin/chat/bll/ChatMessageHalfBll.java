/*
 * Builds the half-screen chat panel and rebuilds it from scratch each time initView runs,
 * including on every course mode change. Each rebuild removes and destroys the previous message
 * and input views, carries the unsent input text over to the new input view, and adds a separate
 * input-button view linked to that input. The message list lives in the base class, so messages
 * survive a rebuild.
 */
package com.evrirex.meta.modules.plugin.chat.bll;

import android.content.Context;
import android.view.View;

import com.evrirex.meta.modules.plugin.chat.interfaces.IChatProvider;
import com.evrirex.meta.modules.plugin.chat.view.ChatInputBtnView;
import com.evrirex.meta.modules.plugin.chat.view.ChatMessageInputView;
import com.evrirex.meta.modules.plugin.chat.view.LiveMessageHalfView;

import org.json.JSONObject;

public class ChatMessageHalfBll extends BaseChatMessageBll {
    /**
     * Input-style button created in initView; null until then.
     */
    private ChatInputBtnView chatInputView;

    public ChatMessageHalfBll(Context context, IChatProvider chatProvider) {
        super(context, chatProvider);
    }

    @Override
    public void initView() {
        // Tearing down first keeps repeated calls from leaving the old views attached to the
        // provider.
        if (mChatMessageView != null) {
            mChatProvider.removeView(mChatMessageView);
            mChatMessageView.onDestroy();
            mChatMessageView = null;
        }

        if (mInputView != null) {
            // Saves the typed text before the input view is destroyed, so it can be put into the
            // new input (setInputText below).
            mLastInputText = mInputView.getInputText();
            mChatProvider.removeView(mInputView);
            mInputView.onDestroy();
            mInputView = null;
        }
        if (chatInputView != null) {
            mChatProvider.removeView(chatInputView);
        }

        this.mChatMessageView = new LiveMessageHalfView(mContext, mChatProvider, liveMessageEntities);
        this.mInputView = new ChatMessageInputView(mContext, mChatProvider);
        ((ChatMessageInputView) mInputView).setmRegion("all");

        this.chatInputView = new ChatInputBtnView(mContext, mChatProvider);
        chatInputView.setInputAction(mInputView);

        mChatViewPosition = 0;//显示在分段的顶部
        mChatMessageView.setMode(mMode);
        mChatMessageView.setInputAction(mInputView);
        // Restores the text saved above; on the first build this is the base class's initial empty
        // text.
        mInputView.setInputText(mLastInputText);
        mChatProvider.addView(mChatMessageView, 1, 0);
        mChatProvider.addView(mInputView, 0, 1);
        mChatProvider.addView(chatInputView, 3, 4);//新增一个输入样式按钮，模拟半屏输入态打开input
    }

    /**
     * 课程场 切课模式
     */
    @Override
    public void onModeChange(String mode) {
        // The base call stores the mode first, so the rebuild applies the new mode to the fresh
        // message view.
        super.onModeChange(mode);
        initView();
    }

    @Override
    public void addMessage(JSONObject jsonObject) {
        super.addMessage(jsonObject);
    }

    /**
     * 打开or关闭聊天输入按钮 当前输入模式
     */
    public void showInputButton(int mode) {
        // Mode 1 shows the button and every other value hides it with GONE; call only after
        // initView, because chatInputView is created there.
        if (mode == 1) {
            chatInputView.setVisibility(View.VISIBLE);
        } else {
            chatInputView.setVisibility(View.GONE);
        }
    }
}
