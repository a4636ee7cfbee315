package com.evrirex.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面顶部的标题栏：左侧返回，中间标题，底部分割线。创建时加在页面内容的最上方。
 */
public class AppTitleBar {
    private final LinearLayout bar;
    private final View bottomLine;
    private OnBackForActivityImpl onBackListener;

    /** 返回键的处理 */
    public interface OnBackForActivityImpl {
        void onBack();
    }

    public AppTitleBar(final Activity activity, String title) {
        float density = activity.getResources().getDisplayMetrics().density;
        bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        FrameLayout top = new FrameLayout(activity);
        bar.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        TextView back = new TextView(activity);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBack();
                } else {
                    activity.finish();
                }
            }
        });
        top.addView(back, new FrameLayout.LayoutParams((int) (48 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        top.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bottomLine = new View(activity);
        bottomLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        bar.addView(bottomLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) root).addView(bar, 0);
        } else {
            LinearLayout wrapper = new LinearLayout(activity);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            content.removeView(root);
            wrapper.addView(bar);
            if (root != null) {
                wrapper.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(wrapper);
        }
    }

    public void setOnBtnBackListener(OnBackForActivityImpl listener) {
        onBackListener = listener;
    }

    public void setTitleBackGround(int color) {
        bar.setBackgroundColor(color);
    }

    public void setHideBottomLine() {
        bottomLine.setVisibility(View.GONE);
    }
}
