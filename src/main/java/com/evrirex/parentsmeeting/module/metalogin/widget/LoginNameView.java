package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 登录名（手机号或用户名）输入，有内容时显示清除按钮
 */
public class LoginNameView extends LinearLayout {
    private final EditText etName;
    private final TextView tvClear;
    private OnLoginStatusChangeListener listener;

    public interface OnLoginStatusChangeListener {
        /** 登录名是否已填 */
        void onLoginNameStatus(boolean userNameStatus);

        void onClearLoginName();
    }

    public LoginNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etName = new EditText(context);
        etName.setHint("请输入手机号/用户名");
        etName.setSingleLine(true);
        etName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etName.setBackground(null);
        addView(etName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvClear = new TextView(context);
        tvClear.setText("×");
        tvClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvClear.setPadding(24, 8, 8, 8);
        tvClear.setVisibility(GONE);
        addView(tvClear);
        tvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etName.setText("");
                if (listener != null) {
                    listener.onClearLoginName();
                }
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onLoginNameStatus(s.length() > 0);
                }
            }
        });
    }

    public void setLoginStatusChangeListener(OnLoginStatusChangeListener listener) {
        this.listener = listener;
    }

    public String getUserName() {
        return etName.getText().toString();
    }
}
