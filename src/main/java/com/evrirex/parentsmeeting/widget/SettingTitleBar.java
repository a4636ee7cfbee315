package com.evrirex.parentsmeeting.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 页面标题栏：左侧返回（关闭所在页面），中间标题，右侧文字按钮；登录页的大标题在标题栏下方
 */
public class SettingTitleBar extends LinearLayout {
    private final ImageView ivBack;
    private final TextView tvCenterTitle;
    private final TextView tvRight;
    private final TextView tvLoginTitle;

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public SettingTitleBar(Context context) {
        this(context, null);
    }

    public SettingTitleBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int bar = dp(48);
        RelativeLayout top = new RelativeLayout(context);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, bar));

        ivBack = new ImageView(context);
        ivBack.setPadding(dp(12), dp(12), dp(12), dp(12));
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        top.addView(ivBack, new RelativeLayout.LayoutParams(bar, bar));

        tvCenterTitle = new TextView(context);
        tvCenterTitle.setTextColor(Color.parseColor("#333333"));
        tvCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        top.addView(tvCenterTitle, center);

        tvRight = new TextView(context);
        tvRight.setTextColor(Color.parseColor("#333333"));
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(16), 0, dp(16), 0);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(tvRight, right);

        tvLoginTitle = new TextView(context);
        tvLoginTitle.setTextColor(Color.parseColor("#333333"));
        tvLoginTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvLoginTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvLoginTitle.setPadding(dp(30), dp(20), dp(30), 0);
        tvLoginTitle.setVisibility(GONE);
        addView(tvLoginTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setLoginTitle(String title) {
        tvLoginTitle.setText(title);
        tvLoginTitle.setVisibility(VISIBLE);
    }

    public void setCenterTitle(String title) {
        tvCenterTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setBtnBackDrawable(int drawableRes) {
        ivBack.setImageResource(drawableRes);
    }

    public void setRightClickListener(final OnRightClickListener listener) {
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick();
            }
        });
    }
}
