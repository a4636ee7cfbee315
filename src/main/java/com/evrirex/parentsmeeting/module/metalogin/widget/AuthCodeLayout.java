package com.evrirex.parentsmeeting.module.metalogin.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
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
 * 验证码输入和“获取验证码”按钮；发送后 60 秒倒计时，其间按钮不可点
 */
public class AuthCodeLayout extends LinearLayout {
    private static final int CODE_LENGTH = 6;
    private final EditText etCode;
    private final TextView tvGetCode;
    private AuthCodeViewStateListener listener;
    private EtFocusChangeCallback focusChangeCallback;
    private CountDownTimer countDownTimer;
    private boolean enable;

    public interface AuthCodeViewStateListener {
        /** 点了获取验证码 */
        void onClick(View v);

        void onInputCodeChange(boolean isValid);
    }

    public interface EtFocusChangeCallback {
        void onFocusChange(boolean hasFocus);
    }

    public AuthCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        etCode = new EditText(context);
        etCode.setHint("请输入验证码");
        etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        etCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        etCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etCode.setBackground(null);
        addView(etCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvGetCode = new TextView(context);
        tvGetCode.setText("获取验证码");
        tvGetCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvGetCode.setPadding(24, 16, 0, 16);
        addView(tvGetCode);
        tvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onInputCodeChange(s.length() == CODE_LENGTH);
                }
            }
        });
        etCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeCallback != null) {
                    focusChangeCallback.onFocusChange(hasFocus);
                }
            }
        });
        disAbleAuthCodeView();
    }

    public void setAuthCodeViewListener(AuthCodeViewStateListener listener) {
        this.listener = listener;
    }

    public void setEtFocusChangeCallback(EtFocusChangeCallback callback) {
        focusChangeCallback = callback;
    }

    public String getAuthCode() {
        return etCode.getText().toString().trim();
    }

    public void startCountDow() {
        cancelCountDown();
        tvGetCode.setEnabled(false);
        tvGetCode.setTextColor(Color.parseColor("#999999"));
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                tvGetCode.setText("重新获取");
                refreshGetCode();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            tvGetCode.setText("获取验证码");
        }
        refreshGetCode();
    }

    /** 手机号有效，可以获取验证码 */
    public void enableAuthCodeView() {
        enable = true;
        refreshGetCode();
    }

    public void disAbleAuthCodeView() {
        enable = false;
        refreshGetCode();
    }

    private void refreshGetCode() {
        if (countDownTimer != null) {
            return;
        }
        tvGetCode.setEnabled(enable);
        tvGetCode.setTextColor(Color.parseColor(enable ? "#2D6EFF" : "#999999"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
