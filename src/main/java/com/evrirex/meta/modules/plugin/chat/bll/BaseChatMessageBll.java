/*
 * Holds the shared state and forwarding operations of a live-room chat panel: a message list view
 * and an input view that subclasses create in initView and register with the chat provider.
 * Callers pass mode, skin and device flags through initData before initView, because subclasses
 * read mMode while building views. Most public methods forward to whichever view exists and do
 * nothing while that view is null. Several act only when the message view is the half-screen
 * variant.
 */
package com.evrirex.meta.modules.plugin.chat.bll;

import android.content.Context;
import android.view.View;

import com.evrirex.meta.modules.plugin.chat.entity.AudioMsgEntity;
import com.evrirex.meta.modules.plugin.chat.entity.InitTypeEntity;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IChatProvider;
import com.evrirex.meta.modules.plugin.chat.view.BaseLiveMessageView;
import com.evrirex.meta.modules.plugin.chat.view.BaseMessageInputView;
import com.evrirex.meta.modules.plugin.chat.view.LiveMessageHalfView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChatMessageBll {
    /**
     * Message list that subclasses hand to each message view they construct, so the same entries
     * back a rebuilt view.
     */
    protected ArrayList<LiveMsgEntity> liveMessageEntities = new ArrayList<>();
    BaseLiveMessageView mChatMessageView;
    //为了保存键盘弹起的文字
    protected CharSequence mLastInputText = "";
    BaseMessageInputView mInputView;
    protected String mMode = "";
    protected int mChatViewPosition;
    Context mContext;
    protected boolean pad;
    protected boolean isAccompany;
    protected String[] subjectIds;
    protected String[] gradeIds;
    protected int skinType;
    protected int pkHeight;
    IChatProvider mChatProvider;

    public BaseChatMessageBll(Context context, IChatProvider chatProvider) {
        this.mChatProvider = chatProvider;
        this.mContext = context;
    }

    /**
     * Copies mode, skin type, pad and accompany flags from the entity; call before initView,
     * because subclasses apply mMode to the new message view there.
     */
    public void initData(InitTypeEntity data) {
        this.mMode = data.getMode();
        this.skinType = data.getSkinType();
        this.pad = data.isPad();
        this.isAccompany = data.isAccompany();
    }

    public abstract void initView();

    public void setSubjectIds(String[] subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setGradeIds(String[] gradeIds) {
        this.gradeIds = gradeIds;
    }

    /**
     * Passes the future-video-playing flag to each view separately, and only to views that exist.
     */
    public void setFutureVideoState(boolean value) {
        if (mChatMessageView != null) {
            mChatMessageView.setIsFutureVideoPlay(value);
        }
        if (mInputView != null) {
            mInputView.setIsFutureVideoPlay(value);
        }
    }

    public void addMessage(JSONObject messageObject) {
        if (mChatMessageView != null && messageObject != null) {
            mChatMessageView.addMessage(messageObject);
        }
    }

    public void addMessage(LiveMsgEntity messageObject) {
        if (mChatMessageView != null && messageObject != null) {
            mChatMessageView.addMessage(messageObject);
        }
    }

    /**
     * 添加一条本地消息
     */
    public void addMessage(String sender, int roleType, JSONObject messageEntity) {
        // Tags the caller's JSON object in place with local_sender and roleType before adding it;
        // if tagging throws, the exception is printed and the message is still added.
        if (mChatMessageView != null && messageEntity != null) {
            try {
                messageEntity.put("local_sender", sender);
                messageEntity.put("roleType", roleType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mChatMessageView.addMessage(messageEntity);
        }
    }

    /**
     * 课程场 切课模式
     */
    public void onModeChange(String mode) {
        this.mMode = mode;
        if (mChatMessageView != null) {
            mChatMessageView.setMode(mode);
        }
    }

    /**
     * 封装pk布局的高度
     */
    public void setPKHeight(int pkHeight) {
        // The height is always stored, but it reaches the view only if the message view already
        // exists.
        this.pkHeight = pkHeight;
        if (mChatMessageView != null) {
            mChatMessageView.setTopHeight(this.pkHeight);
        }
    }

    /**
     * 不确认是否跟讲
     */
    public void showUnknown(boolean isUnknown) {
        if (mChatMessageView != null) {
            mChatMessageView.showUnknow(isUnknown);
        }
    }

    public void sendHotWord(String message) {
        if (mChatMessageView != null) {
            mChatMessageView.buildMsgAndSend(message);
        }
    }

    public void showInputView(int type) {
        if (mInputView != null) {
            // Only 0 (show) and -1 (hide) are handled; any other type leaves the input unchanged,
            // as does a null input view.
            switch (type) {
                case 0:
                    mInputView.showInput(true);
                    break;
                case -1:
                    mInputView.showInput(false);
                    break;
            }
        }
    }

    public int getPkHeight() {
        return pkHeight;
    }

    public void moveMsgLayout(int marginLeft, int hideDistance) {
        // Layout moves apply only to the half-screen message view; with any other view this does
        // nothing.
        if (mChatMessageView != null && (mChatMessageView instanceof LiveMessageHalfView)) {
            ((LiveMessageHalfView) mChatMessageView).moveMsgLayout(marginLeft, hideDistance);
        }
    }

    /**
     * 设置消息视图是否可见
     */
    public void setMsgVisible(boolean visible) {
        if (mChatMessageView != null) {
            // INVISIBLE rather than GONE, so the message view keeps its layout space while hidden.
            mChatMessageView.getInflateView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 刷新消息列表
     */
    public void refreshList() {
        if (mChatMessageView != null) {
            mChatMessageView.refreshList();
        }
    }

    public void onDestroy() {
        if (mChatMessageView != null) {
            mChatMessageView.onDestroy();
        }
        if (mInputView != null) {
            mInputView.onDestroy();
        }
    }

    public void setPartWidgetVisible(boolean visible, boolean autoHide) {
        if (mChatMessageView != null && mChatMessageView instanceof LiveMessageHalfView) {
            ((LiveMessageHalfView) mChatMessageView).setPartWidgetVisible(visible, autoHide);
        }
    }

    public void setAudioChatListData(List<AudioMsgEntity> data) {
        // Only the half-screen view shows the audio chat list; with any other view the data is not
        // used.
        if (mChatMessageView != null && mChatMessageView instanceof LiveMessageHalfView) {
            ((LiveMessageHalfView) mChatMessageView).setAudioRvData(data);
        }
    }
}
