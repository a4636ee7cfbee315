package com.evrirex.parentsmeeting.modules.launch.privacy;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 协议名称的可点击样式：指定颜色，无下划线
 */
public class PrivacyCustomSpan extends ClickableSpan {
    private View.OnClickListener listener;
    private final int color;

    public PrivacyCustomSpan(Context context, View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    public void release() {
        listener = null;
    }
}
