package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 登录页的主按钮：不可用时半透明
 */
public class LogInTextView extends AppCompatTextView {

    public LogInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
