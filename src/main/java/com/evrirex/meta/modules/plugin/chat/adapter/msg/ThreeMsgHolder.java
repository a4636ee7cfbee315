/*
 * Renders one chat row into a single TextView. bindData picks a name colour from nameColors by
 * message type, builds a type-specific name prefix, adds an optional @ list in a fixed blue and
 * the message text, then passes the result with the message uuid to EmojiLoader. Teacher and
 * system icons come from the icon map and are cached in fields, so each drawable is loaded at most
 * once per holder across rebinds. Type 10 rows also get a trailing image slot from
 * createEnergySpan.
 */
package com.evrirex.meta.modules.plugin.chat.adapter.msg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.modules.plugin.chat.emoji.EmojiLoader;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;
import com.evrirex.meta.modules.widgets.RoundBackgroundColorSpan;
import com.evrirex.ui.util.SquareBracketUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;

import java.util.Map;

/**
 * 功能：竖屏-消息
 */
public class ThreeMsgHolder extends BaseMsgHolder {

    private static final String TAG = ThreeMsgHolder.class.getSimpleName();
    private TextView tvMessageItem;

    /**
     * 昵称颜色：我，老师，系统通知
     */
    private int[] nameColors;

    /**
     * 消息内容颜色：我，别人，连麦人
     */
    private int[] msgColors;

    /**
     * Colours the teacher tag when no teacher icon drawable is available.
     */
    private int COLOR_TEACHER_TYPE = 0xFFD16B28;
    /**
     * 标签 icon
     */
    private Map<Integer, Integer> mIcon;

    String correctStr;

    public ThreeMsgHolder(View itemView, int[] nameColors, int[] msgColors, Map<Integer, Integer> mIcon) {
        super(itemView);
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcon = mIcon;
        tvMessageItem = itemView.findViewById(R.id.live_business_tv_live_msg);
    }

    /**
     * nameColors needs at least four entries because type 9 reads index 3; types not listed fall
     * back to index 0.
     */
    public void bindData(LiveMsgEntity data) {
        int nameColor;
        String name = data.getSenderName();
        int type = data.getType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Types 0 to 3 use their own number as the index, so type 2 reads nameColors[2].
                nameColor = nameColors[data.getType()];
                break;
            case 4:
                nameColor = nameColors[1];
                break;
            case 8:
                nameColor = nameColors[2];
                break;
            case 9:
                nameColor = nameColors[3];
                break;
            case 10:
                // Index 0 when the sender is the current user, else index 1.
                nameColor = data.isSelf() ? nameColors[0] : nameColors[1];
                break;
            default:
                nameColor = nameColors[0];
                break;
        }


        CharSequence spanShowName = null;
        if (1 == data.getType() || 4 == data.getType()) {
            spanShowName = buildTeacherName(name, nameColor);
        } else if (3 == data.getType()) {
            spanShowName = buildSystemName(name, nameColor);
        } else if (8 == data.getType()) {
            spanShowName = buildSystemNotice(name, nameColor);
        } else if (9 == data.getType()) {
            spanShowName = buildSystemNoticeMine(name, nameColor);
        } else if (10 == data.getType()) {
            spanShowName = buildTipGroup(name, nameColor);
        } else {
            // Covers types 0, 2 and every type not matched above; type 0 shows the fixed name "我"
            // instead of getSenderName.
            String mName = data.getType() == 0 ? "我" : name;
            spanShowName = buildMineAndClassName(data.getType(), mName, nameColor, data.getEvenImagePath(),
                  data.getTitleId(), data.getEventHeight());
        }

        SpannableString spanAtList = null;
        if (!TextUtils.isEmpty(data.getAtList())) {
            spanAtList = new SpannableString(data.getAtList());
            // The @ list is coloured #2D86FF over its full length.
            spanAtList.setSpan(new ForegroundColorSpan(Color.parseColor("#2D86FF")), 0, data.getAtList().length(),
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // 消息颜色判断
        if (3 == data.getType()) {
            // Indices here are system type 3 to msgColors[0], own type 0 to [1], all others [2],
            // an order unlike HalfMsgHolder where 0 is own; three entries are needed.
            tvMessageItem.setTextColor(msgColors[0]);
        } else if (data.getType() == 0) {
            tvMessageItem.setTextColor(msgColors[1]);
        } else {
            tvMessageItem.setTextColor(msgColors[2]);
        }

        // Used only for the log line: the measured height divided by 14dp, e.g. 84px at density 2
        // gives 3.
        int textline = tvMessageItem.getMeasuredHeight() / XesDensityUtils.dp2px(14);
        Loger.d(TAG, "textline: " + textline);

        // 最终展示
        SpannableStringBuilder span = new SpannableStringBuilder();
        // With an @ list, a space separates prefix and list, and the list runs straight into the
        // text.
        if (spanAtList == null) {
            span.append(spanShowName).append(data.getText());
        } else {
            span.append(spanShowName).append(" ").append(spanAtList).append(data.getText());
        }

        if (10 == data.getType()) {
            // Only type 10 rows end with the image slot after the text.
            span.append(createEnergySpan(tvMessageItem.getContext(), data.getEnergy()));
        }

        EmojiLoader.with(tvMessageItem.getContext())
                .load(span)
                .setUuid(data.getUuid())
                .into(tvMessageItem);
    }


    /**
     * 老师图标 + 老师 “名字”
     *
     * @param teacherName
     * @param nameColor
     * @return
     */
    private SpannableStringBuilder buildTeacherName(String teacherName, int nameColor) {
        // With an icon map the text is "# name: ": index 0 becomes a 32x14dp icon, or without a
        // drawable indices 0 to 2 take the teacher colour, and the name colour runs from 2 over
        // name and colon ("Li" gives 2 to 5). Without a map, a 【老师】 tag from SquareBracketUtil
        // precedes "name: ".
        SpannableStringBuilder span = new SpannableStringBuilder();
        if (mIcon != null) {
            if (dwTeacherIcon == null) {
                if (mIcon.containsKey(1)) {
                    dwTeacherIcon = tvMessageItem.getResources().getDrawable(mIcon.get(1), null);
                }
            }
            SpannableString spanIcon = new SpannableString("# " + teacherName + ": ");
            if (dwTeacherIcon != null) {
                // 设置图片的尺寸
                dwTeacherIcon.setBounds(0, 0, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(14));
                CenterAlignImageSpan icon = new CenterAlignImageSpan(dwTeacherIcon);
                spanIcon.setSpan(icon, 0, 1, 1);
            } else {
                spanIcon.setSpan(new ForegroundColorSpan(COLOR_TEACHER_TYPE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spanIcon.setSpan(new ForegroundColorSpan(nameColor), 2, 2 + teacherName.length() + 1,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(spanIcon);
        } else {
            span.append(SquareBracketUtil.getCustomSquareBracketSpannableString(context, "【老师】", COLOR_TEACHER_TYPE));
            SpannableString spanName = new SpannableString(teacherName + ": ");
            spanName.setSpan(new ForegroundColorSpan(nameColor), 0, teacherName.length() + 1,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(spanName);
        }
        return span;
    }

    /**
     * Teacher icon cached on first load and reused for later binds of this holder.
     */
    private Drawable dwTeacherIcon;

    /**
     * 系统通知图标 + 系统 “名字”
     *
     * @param name
     * @param color
     * @return
     */
    private SpannableString buildSystemName(String name, int color) {
        // With an icon map the result is only "# " and the name is dropped; without one it is
        // "name: ". A cached drawable replaces index 0, otherwise the whole mark takes the colour.
        String markStr = "";
        if (mIcon != null) {
            if (dwSystemIcon == null) {
                if (mIcon.containsKey(3)) {
                    dwSystemIcon = tvMessageItem.getResources().getDrawable(mIcon.get(3), null);
                }
            }
            markStr = "# ";
        } else {
            markStr = name + ": ";
        }


        SpannableString spanIcon = new SpannableString(markStr);
        if (dwSystemIcon != null) {
            // 设置图片的尺寸
            dwSystemIcon.setBounds(0, 0, XesDensityUtils.dp2px(32), XesDensityUtils.dp2px(14));
            CenterAlignImageSpan icon = new CenterAlignImageSpan(dwSystemIcon);
            spanIcon.setSpan(icon, 0, 1, 1);
        } else {
            spanIcon.setSpan(new ForegroundColorSpan(color), 0, markStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanIcon;
    }

    private Drawable dwSystemIcon;


    /**
     * 系统通知
     *
     * @param name
     * @param color
     * @return
     */
    private SpannableString buildSystemNotice(String name, int color) {
        SpannableString span = new SpannableString(name);
        span.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 系统通知-自己（用圆角背景）
     *
     * @param name
     * @param color
     * @return
     */
    private SpannableString buildSystemNoticeMine(String name, int color) {
        // Draws the name with white text on a rounded background in the name colour, radius 20 and
        // right padding 5 in RoundBackgroundColorSpan's units, at 80% text size.
        SpannableString span = new SpannableString(name);
        int backgroundColor = color;
        int textColor = Color.WHITE;
        int roundRadius = 20; // 圆角半径
        RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(backgroundColor, textColor, roundRadius);
        roundBackgroundColorSpan.setPaddingRight(5);
        span.setSpan(roundBackgroundColorSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 组队打赏
     *
     * @param msg
     * @param nameColor
     * @return
     */
    private SpannableString buildTipGroup(String msg, int nameColor) {
        // "ab" gives "ab " with the colour over all three characters.
        SpannableString span = new SpannableString(msg + " ");
        span.setSpan(new ForegroundColorSpan(nameColor), 0, msg.length() + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }


    public SpannableString createEnergySpan(Context context, String energy) {
        // A new 70x21dp ARGB_8888 bitmap is wrapped in an ImageSpan on a single "#", so the span
        // takes that area in the line.
        Bitmap bitmap = Bitmap.createBitmap(XesDensityUtils.dp2px(70), XesDensityUtils.dp2px(21), Bitmap.Config.ARGB_8888);// 打赏标签的大小，宽高为70dp*21dp
        SpannableString spannableString = new SpannableString("#");// 特殊字符
        spannableString.setSpan(new ImageSpan(context, bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);// 使用“#”占位
        return spannableString;
    }

    public void setContinuousRight(String correctStr) {
        this.correctStr = correctStr;
    }
}
