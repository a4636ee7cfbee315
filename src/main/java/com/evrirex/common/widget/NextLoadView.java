package com.evrirex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中遮罩：半透明底上的进度圈，显示时挡住下面的点击
 */
public class NextLoadView extends FrameLayout {

    private TextView tvTips;

    public NextLoadView(Context context) {
        this(context, null);
    }

    public NextLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#33000000"));
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        setVisibility(GONE);
    }

    /** 进度圈下方的提示文字 */
    public void setLoadingTextTips(String tips) {
        if (tvTips != null) {
            tvTips.setText(tips);
            return;
        }
        tvTips = new TextView(getContext());
        tvTips.setText(tips);
        tvTips.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.topMargin = (int) (56 * getResources().getDisplayMetrics().density);
        addView(tvTips, lp);
    }
}
