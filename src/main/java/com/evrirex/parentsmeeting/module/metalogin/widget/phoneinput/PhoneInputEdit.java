package com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput;

import android.content.Context;
import android.graphics.Color;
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
 * 手机号输入：区号（+86）和 11 位手机号，号码有效与否随输入回调
 */
public class PhoneInputEdit extends LinearLayout {
    private static final String PHONE_CODE = "86";
    private final EditText etPhone;
    private PhoneInputValidCallback validCallback;
    private PopuShowCallback popuShowCallback;
    private EtFocusChangeCallback focusChangeCallback;

    public interface PhoneInputValidCallback {
        void onValid(boolean isValid);
    }

    /** 区号选择框的显示 */
    public interface PopuShowCallback {
        void onShow(boolean isShow);
    }

    public interface EtFocusChangeCallback {
        void onFocusChange(boolean hasFocus);
    }

    public PhoneInputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView tvPrefix = new TextView(context);
        tvPrefix.setText("+" + PHONE_CODE);
        tvPrefix.setTextColor(Color.parseColor("#333333"));
        tvPrefix.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvPrefix.setPadding(0, 0, 24, 0);
        addView(tvPrefix);
        etPhone = new EditText(context);
        etPhone.setHint("请输入手机号");
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etPhone.setBackground(null);
        addView(etPhone, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (validCallback != null) {
                    validCallback.onValid(isValid());
                }
            }
        });
        etPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeCallback != null) {
                    focusChangeCallback.onFocusChange(hasFocus);
                }
            }
        });
    }

    public void setValidCallback(PhoneInputValidCallback callback) {
        validCallback = callback;
    }

    public void setPopuShowCallback(PopuShowCallback callback) {
        popuShowCallback = callback;
    }

    public void setEtFocusChangeCallback(EtFocusChangeCallback callback) {
        focusChangeCallback = callback;
    }

    /** 带加号的区号，如 +86 */
    public String getPhoneCode() {
        return "+" + PHONE_CODE;
    }

    /** 区号数字，如 86 */
    public String getPhonePrefix() {
        return PHONE_CODE;
    }

    public String getPhoneNumber() {
        return etPhone.getText().toString().trim();
    }

    public void setPhoneNumber(String phoneNumber) {
        etPhone.setText(phoneNumber);
    }

    /** 1 开头的 11 位数字 */
    public boolean isValid() {
        return getPhoneNumber().matches("1\\d{10}");
    }
}
