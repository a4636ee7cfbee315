/*
 * Renders one half-screen chat row into a single TextView by building text per message type,
 * choosing its colour and capping its line count. bindData picks the prefix and content colour
 * from the type, starts a Lottie wave for audio cards, then passes the built text and message uuid
 * to EmojiLoader targeting tvMsg. Content colours are copied from msgColors once in the
 * constructor, so later writes to that shared array do not reach an existing holder.
 */
package com.evrirex.meta.modules.plugin.chat.adapter.msg;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiLoader;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.Map;

/**
 * 功能：竖屏-消息
 */
public class HalfMsgHolder extends BaseMsgHolder {

    private TextView tvMsg;

    /**
     * Null-checked before use because findViewById returns null when the inflated layout lacks
     * this id.
     */
    private TextView tvSysMsg;

    /**
     * 昵称颜色：我，老师，系统通知
     */
    private int[] nameColors;

    /**
     * 消息内容颜色：我，别人，连麦人
     */
    private int[] msgColors;

    /**
     * 标签 icon
     */
    private Map<Integer, Integer> mIcons;

    /**
     * Copied from msgColors indices 2, 1 and 0 in the constructor.
     */
    private int sysContentColor;
    private int otherContentColor;
    private int myContentColor;
    /**
     * Loaded from mIcons on first need and then reused by later calls on this holder.
     */
    private Drawable dwSystemIcon;

    // 音频布局
    private LottieAnimationView lottieAnimationView = null;

    // 图片大小
    int iconwidth = 0;
    int iconheight = 0;

    /**
     * context is already set here because field initializers run after BaseMsgHolder's
     * constructor; this one span instance is reused for every own message bound to the holder.
     */
    private ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_FFD6FA05));

    /**
     * 构造方法，初始化控件和颜色
     */
    public HalfMsgHolder(View itemView, int viewType, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcons) {
        super(itemView);

        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcons = mIcons;
        tvMsg = itemView.findViewById(R.id.tv_live_business_halfbody_msg);
        tvSysMsg = itemView.findViewById(R.id.tv_live_business_halfbody_sys_msg);
        lottieAnimationView = itemView.findViewById(R.id.lottie_loading);
        // Index order is 0 own, 1 others, 2 system; an array shorter than three throws
        // ArrayIndexOutOfBoundsException here.
        myContentColor = msgColors[0];
        otherContentColor = msgColors[1];
        sysContentColor = msgColors[2];

    }

    /**
     * Own-message prefix; audio card text equal to it, or to the colon-less form, marks the user's
     * own audio.
     */
    String TAG_ME = "我：";
    String TAG_SIMPLE_ME = "我";

    /**
     * contentHeight is in pixels and only matters when maxLine is Integer.MAX_VALUE; teacher,
     * classmate, entry and unknown types keep the others' colour.
     */
    public void bindData(int contentHeight, int maxLine, LiveMsgEntity data) {
        if (tvSysMsg != null) {
            tvSysMsg.setVisibility(android.view.View.GONE);
        }
        String name = data.getSenderName();
        int contentColor = otherContentColor;
        int type = data.getType();
        CharSequence msg = data.getText();
        String atText = data.getAtList();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        ForegroundColorSpan orgColorSpan = null;
        switch (type) {
            case 0: // 我
                contentColor = myContentColor;
                orgColorSpan = colorSpan;
                int start = sb.length();
                sb.append(TAG_ME).append(msg);
                // With msg "hi" the text is "我：hi" and the span covers 0 to 4; EXCLUSIVE_INCLUSIVE
                // lets text inserted at its end extend it.
                sb.setSpan(orgColorSpan, start, start + TAG_ME.length() + msg.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                break;
            case 1: // 主讲
                buildMainTeacher(name, msg, atText, sb);
                break;
            case 2: // 同学
                buildClass(name, msg, sb);
                break;
            case 3: // 系统
                contentColor = sysContentColor;
                sb.append("系统通知：").append(msg);
                break;
            case 4://老师
                buildTutorTeacher(name, msg, atText, sb);
                break;
            // Type 10 is rendered exactly like type 3.
            case 10: // 系统
                contentColor = sysContentColor;
                sb.append("系统通知：").append(msg);
                break;
            case 12:
                // Entry notices ignore the message text and build a system-notice line from the
                // sender name.
                buildEnter(name, sb, "欢迎", "同学进入课堂");
                break;
            case 13:
                buildEnter(name, sb, "你的同学", "进入课堂");
                break;
            case HalfMsgAdapter.AUDIO_CARD_TYPE: // 音频消息
                // Own audio gets the highlighted wave and own colour; any other text gets the
                // plain wave and the others' colour.
                if (TextUtils.equals(TAG_ME, msg) || TextUtils.equals(TAG_SIMPLE_ME, msg)) {
                    contentColor = myContentColor;

                    lottieAnimationView.setAnimation("lotties/audiochatlistwave/soundwave_highlight.json");
                } else {
                    contentColor = otherContentColor;
                    lottieAnimationView.setAnimation("lotties/audiochatlistwave/soundwave.json");
                }
                // 播放Lottie动画
                lottieAnimationView.playAnimation();
                sb.append(msg);
                break;
            default:
                sb.append(msg);
                contentColor = otherContentColor;
                break;
        }

        // 消息最大行数处理，行数展开或者压缩
        if (maxLine != Integer.MAX_VALUE) {
            // An explicit limit from the adapter wins over the height-based one.
            tvMsg.setMaxLines(maxLine);
        } else {
            // At density 2, contentHeight 200px exceeds 120px and (200 - 8) / 36 gives 5 lines; at
            // 120px or less the max lines already on this recycled TextView stay unchanged.
            if (contentHeight > XesDensityUtils.dp2px(60)) {
                int maxItemLine = (contentHeight - XesDensityUtils.dp2px(4)) / XesDensityUtils.dp2px(18);
                tvMsg.setMaxLines(maxItemLine);
            }
        }
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setTextColor(contentColor);

        // The text is not set directly; EmojiLoader receives it with the message uuid and targets
        // tvMsg.
        EmojiLoader.with(tvMsg.getContext())
                .load(sb)
                .setUuid(data.getUuid())
                .into(tvMsg);
    }

    /**
     * E.g. head "欢迎", name "Tom", main "同学进入课堂" gives "系统通知：欢迎Tom同学进入课堂".
     */
    private void buildEnter(String name, SpannableStringBuilder sb, String head, String main) {
        sb.append("系统通知：")
                .append(head)
                .append(name).append(main);
    }

    /**
     * Only the name and full-width colon get COLOR_CDCDCD; the message follows unstyled and takes
     * the TextView colour.
     */
    private void buildClass(String name, CharSequence msg, SpannableStringBuilder sb) {
        SpannableString splitor = new SpannableString(name + "：");
        splitor.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(context, R.color.COLOR_CDCDCD)), 0,
                splitor.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(splitor).append(msg);
    }

    private void buildMainTeacher(String name, CharSequence msg, String atText, SpannableStringBuilder sb) {
        final String mTag = "【主讲】";
        buildTeacher(mTag, name, sb, msg, atText);

    }

    /**
     * Builds tag + name + "：" + optional @ text + message; the tag and @ text take COLOR_FFD6FA05,
     * the name COLOR_CDCDCD. For tag "【主讲】" (4 chars) and name "Li", the spans cover 0 to 4 and 4
     * to 6.
     */
    private void buildTeacher(String mTag, String name, SpannableStringBuilder sb, CharSequence msg, String atText) {
        SpannableString tag = new SpannableString(mTag + name);
        ForegroundColorSpan orgColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_FFD6FA05));
        tag.setSpan(orgColorSpan, 0, mTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        orgColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_CDCDCD));
        tag.setSpan(orgColorSpan, mTag.length(), tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(tag).append("：");
        if (!TextUtils.isEmpty(atText)) {
            SpannableString at = new SpannableString(atText);
            orgColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.COLOR_FFD6FA05));
            at.setSpan(orgColorSpan, 0, atText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(at);
        }
        sb.append(msg);
    }

    private void buildTutorTeacher(String name, CharSequence msg, String atText, SpannableStringBuilder sb) {
        final String tag = "【老师】";
        buildTeacher(tag, name, sb, msg, atText);
    }


    /**
     * Returns "# " whose first character shows the type-3 icon from mIcons at iconwidth by
     * iconheight, and gives tvSysMsg the message background.
     */
    private SpannableStringBuilder buildSysName() {
        SpannableStringBuilder span = null;
        int type = 3;
        if (dwSystemIcon == null && mIcons != null && mIcons.containsKey(type)) {
            if (tvSysMsg != null) {
                dwSystemIcon = tvSysMsg.getResources().getDrawable(mIcons.get(type), null);
            }
        }
        span = new SpannableStringBuilder("# ");
        dwSystemIcon.setBounds(0, 0, iconwidth, iconheight);
        CenterAlignImageSpan centerImageSpan = new CenterAlignImageSpan(dwSystemIcon);
        span.setSpan(centerImageSpan, 0, 1, 1);
        if (tvSysMsg != null) {
            tvSysMsg.setBackgroundResource(R.drawable.shape_livebusiness_livemsg_bg);
        }
        return span;
    }

    /**
     * Like buildSysName but looks up the icon by labelType and appends "name:" when the name is
     * non-empty; since dwSystemIcon is cached, the first icon loaded is reused for any later
     * labelType.
     */
    private SpannableStringBuilder buildTeacherName(String teacherName, int labelType) {
        SpannableStringBuilder span = null;
        if (dwSystemIcon == null && mIcons != null && mIcons.containsKey(labelType)) {
            if (tvSysMsg != null) {
                dwSystemIcon = tvSysMsg.getResources().getDrawable(mIcons.get(labelType), null);
            }
        }
        span = new SpannableStringBuilder("# ");
        if (!TextUtils.isEmpty(teacherName)) {
            span.append(teacherName).append(":");
        }
        dwSystemIcon.setBounds(0, 0, iconwidth, iconheight);
        CenterAlignImageSpan centerImageSpan = new CenterAlignImageSpan(dwSystemIcon);
        span.setSpan(centerImageSpan, 0, 1, 1);
        if (tvSysMsg != null) {
            tvSysMsg.setBackgroundResource(R.drawable.shape_livebusiness_livemsg_bg);
        }
        return span;
    }

    /**
     * Colours msg and one trailing space: "ab" gives "ab " with the span over all three
     * characters.
     */
    private SpannableStringBuilder buildTipGroup(String msg, int nameColor) {
        SpannableStringBuilder span = new SpannableStringBuilder(msg + " ");
        span.setSpan(new ForegroundColorSpan(nameColor), 0, msg.length() + 1, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

}
