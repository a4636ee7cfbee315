/*
 * Shows one teacher chat message in a half-body layout. It caches the message text view, then caps
 * its width and sets its bottom margin. In landscape these come from the provider's "ppt" anchor
 * rectangle and in portrait from the display size. Finally it renders a colored role label, the
 * sender name and emoji-parsed content into that view. initViews must run before initParams and
 * setShowMsg, since both use the cached view.
 */
package com.evrirex.meta.modules.plugin.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiLoader;
import com.evrirex.meta.modules.plugin.chat.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.widget.FangZhengCuYuanTextView;

public class TutorHalfBodyMsgHintPager extends BaseMsgHintView {

    private FangZhengCuYuanTextView tvTutorMsg;

    public TutorHalfBodyMsgHintPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_halfbody_tutor_msg_hint_new;
    }

    @Override
    public void initViews() {
        tvTutorMsg = findViewById(R.id.tv_live_business_tutor_msg);
    }

    @Override
    public void initParams(boolean screenLand, IMsgProvider msgProvider) {
        // The cast assumes the text view sits directly in a ConstraintLayout; any other parent
        // fails with a ClassCastException.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) tvTutorMsg.getLayoutParams();
        int maxWidth;
        int bottomMargin;
        int hintHeight;
        if (screenLand) {
            // Landscape sizes are fractions of the anchor rectangle. For example, 1000x600 gives
            // maxWidth 193, bottomMargin 300 and hintHeight 94.
            Rect rect = msgProvider.getAnchorPointViewRect("ppt");
            maxWidth = (int) (rect.width() * 0.1936f);
            bottomMargin = (int) (rect.height() * 0.5f);
            hintHeight = (int) (rect.height() * 0.1569f);
        } else {
            Point point = new Point();
            android.view.Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            display.getSize(point);
            int width = XesScreenUtils.getScreenWidth();
            // Portrait heights use the shorter display side, so they do not swap with orientation.
            // For example, minSide 1080 gives hintHeight 135 and bottomMargin 615.
            int minSide = Math.min(point.x, point.y);
            hintHeight = (int) (minSide * 0.125f);
            maxWidth = (int) (width * 0.32f);
            bottomMargin = (int) (minSide * 0.57);
        }
        tvTutorMsg.setMaxWidth(maxWidth);
        // Lifts the text above the hint area by its height, then pulls it down 30dp, so the
        // example above gives 300 + 94 - dp2px(30).
        lp.bottomMargin = bottomMargin + hintHeight - XesDensityUtils.dp2px(30);
        tvTutorMsg.setLayoutParams(lp);
    }

    @Override
    public void setShowMsg(String userName, String content, int roleType) {
        SpannableStringBuilder labelSSB = new SpannableStringBuilder();
        // Only roleType 4 gets the first label; every other value falls back to the second.
        String label = roleType == 4 ? "【班主任】" : "【主讲】";
        SpannableString userLabel = new SpannableString(label);
        ForegroundColorSpan labelSpanColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.COLOR_FFE990));
        userLabel.setSpan(labelSpanColor, 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = LiveMessageEmojiParser.convertToHtml(XesRegexUtils.chatSendContentDeal(content), mContext, getMsgSize());
        // The label span is inclusive-exclusive, so the name and content appended after it do not
        // pick up the label color.
        labelSSB.append(userLabel).append(userName).append(": ").append(ssb);
        // EmojiLoader takes the assembled builder and sets it on the text view, handling the emoji
        // spans produced above.
        EmojiLoader.with(mContext).load(labelSSB).into(tvTutorMsg);
    }
}
