/*
 * Shows a non-focusable popup saying a permission is missing, with the trailing call-to-action
 * text highlighted. After construction inflates the layout, initData or initDataV2 sets the text
 * and measures the view. Clicks go to the last set listener, and dismissal can be locked so only
 * forceDismiss closes it.
 */
package com.evrirex.meta.modules.bridge.permission;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;

/**
 * 无权限提示
 */

public class PermissionPopupWindow extends PopupWindow {

    protected boolean dismissWithTouch = true;
    protected View.OnClickListener listener;
    /**
     * Attached once to the hint view; it reads listener at click time, so setOnClickListener works
     * at any point and a null listener makes clicks do nothing.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
        }
    };
    protected View view;
    protected TextView tvPermissionHint;
    protected Context mContext;

    private String lastPositionName;

    public PermissionPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        setContentView(initView());
        setFocusable(false);
        // Not focusable but outside-touchable, so touches outside reach the window below and also
        // lead to a dismiss() call.
        setOutsideTouchable(true);
    }

    protected View initView() {
        view = View.inflate(mContext, R.layout.pop_3v3_permission, null);
        tvPermissionHint = view.findViewById(R.id.tv_livebusiness_permission_hint);
        tvPermissionHint.setOnClickListener(mListener);
        return view;
    }

    public void initData(String permission) {
        String text = permission + "无权限，去开启";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The highlight covers the last three characters; for a two-character permission name the
        // text has 9 characters and the span runs from 6 to 9.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E1FC09")), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(spannableStringBuilder);

        // Zero is an UNSPECIFIED spec, so the measured size fits the new text before the window is
        // shown.
        view.measure(0, 0);
    }

    public void setBackgroudHasIndicator(boolean hasIndicator){
        if(hasIndicator){
            view.setBackgroundResource(R.drawable.live_business_permission_left_bg);
        }else {
            view.setBackgroundResource(R.drawable.shape_14radius_80000000);
        }
    }

    public void initDataV2(String permission) {
        String text = permission + "\n无权限，去开启";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // With the line break, a two-character name gives 10 characters and a span from 7 to 10.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E1FC09")), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPermissionHint.setText(spannableStringBuilder);

        view.measure(0, 0);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void enableDismiss(boolean enable) {
        dismissWithTouch = enable;
    }

    @Override
    public void dismiss() {
        // With dismissal disabled, any dismiss() call, including the one from an outside touch,
        // does nothing.
        if (dismissWithTouch) {
            super.dismiss();
        }
    }

    public void forceDismiss() {
        super.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    public String getLastPositionName()
    {
        return lastPositionName;
    }
    public void setLastPositionName(String param)
    {
        lastPositionName = param;
    }
}
