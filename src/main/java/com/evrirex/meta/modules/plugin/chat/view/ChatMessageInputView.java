/*
 * A concrete chat message input that supplies its own layout, expression images and view ids to
 * BaseMessageInputView. initViews binds the inherited fields and makes a blank backdrop close
 * input when tapped. showInput reports the click, shows the content row and backdrop, refreshes
 * the word count and raises the keyboard through KPSwitchConflictUtil. hideInput dismisses the
 * keyboard and hides the content row, the backdrop and the panel root.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;

public class ChatMessageInputView extends BaseMessageInputView {

    private int[] mExpressResArray;

    public ChatMessageInputView(Context context, IMsgProvider provider) {
        super(context, provider);
    }

    @Override
    protected int[] getMsgExpressRes() {
        // Built on first request and then reused, holding two drawable ids.
        if (mExpressResArray == null) {
            mExpressResArray = new int[]{R.drawable.live_business_hotwrod_btn, R.drawable.live_business_chat_keyboard_sanfenping_gaozhong};
        }
        return mExpressResArray;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ms_msg_input;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The inherited fields are bound here, so initExpressionView runs only after all of them
        // are set.
        rlMessageContent = findViewById(R.id.rl_live_business_message_content2);
        mEtContent = findViewById(R.id.et_live_business_message_content);
        mIvExpress = findViewById(R.id.bt_live_business_message_express);
        mBtnSend = findViewById(R.id.bt_live_business_message_send);
        tvInputCount = findViewById(R.id.live_business_tv_input_words_count);
        switchFSPanelLinearLayout = findViewById(R.id.rl_live_business_message_panelroot);
        ivExpressionCancle = findViewById(R.id.iv_live_business_message_expression_cancle);
        viewBlank = findViewById(R.id.v_blank);

        initExpressionView();
        viewBlank.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hideInput();
            }
        });
    }

    @Override
    public void showInput(boolean show) {
        if (show) {
            uploadInputBoxClick();
            viewBlank.setVisibility(VISIBLE);
            rlMessageContent.setVisibility(VISIBLE);
            // The word count is recalculated from any text kept since the last time input was
            // open.
            updateInputwrodsNum(mEtContent.getText());
            KPSwitchConflictUtil.showKeyboard(switchFSPanelLinearLayout, mEtContent);
        } else {
            hideInput();
        }
    }

    @Override
    protected void hideInput() {
        // The keyboard is dismissed only when the content row is showing. The panel root is
        // checked on its own, so hiding works whichever of the two is open.
        if (rlMessageContent.getVisibility() != GONE) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEtContent.getWindowToken(), 0);
            rlMessageContent.setVisibility(GONE);
            viewBlank.setVisibility(GONE);
        }
        if (switchFSPanelLinearLayout.getVisibility() != GONE) {
            switchFSPanelLinearLayout.setVisibility(GONE);
        }
    }
}
