package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 密码输入，带显示/隐藏密码的按钮
 */
public class SettingPwdView extends LinearLayout {
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    private final EditText etPwd;
    private final TextView tvShowPwd;
    private OnPwdStatusChangeListener listener;

    public interface OnPwdStatusChangeListener {
        /** 密码是否已填 */
        void onPwdStatus(boolean pwdStatus);
    }

    public SettingPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etPwd = new EditText(context);
        etPwd.setSingleLine(true);
        etPwd.setInputType(HIDDEN);
        etPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etPwd.setBackground(null);
        addView(etPwd, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvShowPwd = new TextView(context);
        tvShowPwd.setText("显示");
        tvShowPwd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvShowPwd.setPadding(24, 8, 8, 8);
        addView(tvShowPwd);
        tvShowPwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hidden = etPwd.getInputType() == HIDDEN;
                etPwd.setInputType(hidden ? SHOWN : HIDDEN);
                tvShowPwd.setText(hidden ? "隐藏" : "显示");
                etPwd.setSelection(etPwd.length());
            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onPwdStatus(s.length() > 0);
                }
            }
        });
    }

    public void setHintText(String hint) {
        etPwd.setHint(hint);
    }

    public void hideIvShowPwd() {
        tvShowPwd.setVisibility(GONE);
    }

    public void setText(String text) {
        etPwd.setText(text);
    }

    public String getPassword() {
        return etPwd.getText().toString();
    }

    public void setPwdStatusChangeListener(OnPwdStatusChangeListener listener) {
        this.listener = listener;
    }
}
