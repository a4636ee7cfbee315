/*
 * Shows one teacher chat message below a hint area of a given height. It renders a colored role
 * label, a grey "name:" prefix and emoji-parsed content into a single text view. Unlike the
 * half-body variant, initParams moves this whole view rather than the text view. initViews must
 * run before setShowMsg.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiLoader;

public class TutorMsgHintPager extends BaseMsgHintView {

    private TextView tvTutorMsg;

    public TutorMsgHintPager(Context context) {
        super(context);
    }


    @Override
    public void initViews() {
        tvTutorMsg = findViewById(R.id.tv_live_business_tutor_msg);
    }

    @Override
    public void initParams(int hintHeight) {
        // Uses this view's own layout params, so its parent must be a ConstraintLayout.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
        // Places the view 1dp below the hint, so a hintHeight of 120 gives a top margin of 120 +
        // dp2px(1).
        lp.topMargin = hintHeight + XesDensityUtils.dp2px(1);
        setLayoutParams(lp);
    }

    @Override
    public void setShowMsg(String userName, String content, int roleType) {
        SpannableStringBuilder labelSSB = new SpannableStringBuilder();
        // roleType 4 picks the first label; any other role gets the second.
        String label = roleType == 4 ? "【班主任】" : "【主讲】";
        SpannableString userLabel = new SpannableString(label);
        ForegroundColorSpan labelSpanColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_D16B28));
        userLabel.setSpan(labelSpanColor, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString user = new SpannableString(userName + ": ");
        ForegroundColorSpan nameSpanColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_999999));
        // The span covers the name plus the colon (length + 1), leaving the trailing space
        // uncolored. For example, "Li" gives "Li: " with span 0..3.
        user.setSpan(nameSpanColor, 0, userName.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = LiveMessageEmojiParser.convertToHtml(XesRegexUtils.chatSendContentDeal(content), mContext, getMsgSize());
        labelSSB.append(userLabel).append(user).append(ssb);
        EmojiLoader.with(mContext).load(labelSSB).into(tvTutorMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_tutor_msg_hint_new;
    }
}
