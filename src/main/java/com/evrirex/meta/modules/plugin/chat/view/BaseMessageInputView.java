package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.plugin.chat.constant.ChatConstant;
import com.evrirex.meta.modules.plugin.chat.entity.ChatStatusEntity;
import com.evrirex.meta.modules.plugin.chat.interfaces.IInputMessageAction;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;
import com.evrirex.meta.modules.plugin.chat.log.ChatLog;
import com.evrirex.meta.modules.widgets.BigLiveToast;

/**
 * 聊天输入框基类：输入框、字数、发送按钮、表情面板。子类在 initViews 里绑定控件。
 * 发送：聊天开启、未禁言、距上次发言超过 5 秒时经 IMsgProvider 发出，然后清空并收起输入框
 */
public abstract class BaseMessageInputView extends BaseLivePluginView implements IInputMessageAction {
    /** 输入字数上限 */
    private static final int MAX_WORDS = 40;

    protected View rlMessageContent;
    protected EditText mEtContent;
    protected ImageView mIvExpress;
    protected Button mBtnSend;
    protected TextView tvInputCount;
    protected KPSwitchFSPanelLinearLayout switchFSPanelLinearLayout;
    protected ImageView ivExpressionCancle;
    protected View viewBlank;
    protected IMsgProvider mProvider;
    protected String mRegion;
    protected boolean isFutureVideoPlay;

    public BaseMessageInputView(Context context, IMsgProvider provider) {
        super(context);
        mProvider = provider;
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_WORDS)});
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateInputwrodsNum(s);
            }
        });
        mBtnSend.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                sendInput();
            }
        });
        rlMessageContent.setVisibility(GONE);
        viewBlank.setVisibility(GONE);
        switchFSPanelLinearLayout.setVisibility(GONE);
    }

    /**
     * @return [0] 表情按钮图标，[1] 表情面板打开时（切回键盘）的图标
     */
    protected abstract int[] getMsgExpressRes();

    /**
     * 表情按钮切换表情面板和键盘，面板上的取消按钮收起面板
     */
    protected void initExpressionView() {
        final int[] res = getMsgExpressRes();
        mIvExpress.setImageResource(res[0]);
        mIvExpress.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (switchFSPanelLinearLayout.getVisibility() == VISIBLE) {
                    switchFSPanelLinearLayout.setVisibility(GONE);
                    mIvExpress.setImageResource(res[0]);
                    KPSwitchConflictUtil.showKeyboard(switchFSPanelLinearLayout, mEtContent);
                } else {
                    hideKeyboard();
                    switchFSPanelLinearLayout.setVisibility(VISIBLE);
                    mIvExpress.setImageResource(res[1]);
                    ChatLog.emoji(mProvider.getDLogger());
                }
            }
        });
        ivExpressionCancle.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                switchFSPanelLinearLayout.setVisibility(GONE);
                mIvExpress.setImageResource(res[0]);
            }
        });
    }

    private void sendInput() {
        String text = mEtContent.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        ChatStatusEntity status = mProvider.getChatStatus().getStatus();
        if (!status.isOpenChat()) {
            BigLiveToast.showToast("老师未开启聊天", true);
            return;
        }
        if (status.isDisable()) {
            BigLiveToast.showToast("你已被禁言!", true);
            return;
        }
        long gap = System.currentTimeMillis() - status.getLastSendTime();
        if (gap <= ChatConstant.SEND_MSG_INTERVAL) {
            long allowtime = Math.max(1L, (ChatConstant.SEND_MSG_INTERVAL - gap) / 1000);
            BigLiveToast.showToast(allowtime + "秒后才能再次发言", true);
            return;
        }
        ChatLog.sendMessage(mProvider.getDLogger(), text);
        mProvider.sendMessage(text, status.getChatName(), null);
        mProvider.getChatStatus().updateLastSendTime(System.currentTimeMillis());
        mEtContent.setText("");
        hideInput();
    }

    protected void uploadInputBoxClick() {
        if (mProvider != null) {
            ChatLog.InputBox(mProvider.getDLogger());
        }
    }

    /** 字数：已输入/上限 */
    protected void updateInputwrodsNum(CharSequence text) {
        int length = text == null ? 0 : text.length();
        tvInputCount.setText(Math.min(length, MAX_WORDS) + "/" + MAX_WORDS);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
    }

    protected abstract void hideInput();

    public void setmRegion(String region) {
        mRegion = region;
    }

    public CharSequence getInputText() {
        return mEtContent.getText();
    }

    public void setInputText(CharSequence text) {
        mEtContent.setText(text);
    }

    public void setIsFutureVideoPlay(boolean isFutureVideoPlay) {
        this.isFutureVideoPlay = isFutureVideoPlay;
    }

    public void onDestroy() {
        hideInput();
    }
}
