package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.RespTagCallback;
import com.evrirex.parentsmeeting.module.metalogin.utils.TalAccApiMethods;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * 绑定新手机号：验证原手机后，新号码收验证码并绑定；绑定成功后带结果关闭
 */
public class BindingPhoneNumActivity extends LoginBaseActivity {
    private PhoneInputEdit phoneInputEdit;
    private AuthCodeLayout authCodeLayout;
    private LogInTextView btnBind;
    private boolean codeValid;
    private String respTag;

    public static void openBindingPhoneNumActivityForResult(Activity activity, String respTag) {
        Intent intent = new Intent(activity, BindingPhoneNumActivity.class);
        intent.putExtra("respTag", respTag);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone_num);
        respTag = getIntent().getStringExtra("respTag");
        SettingTitleBar titleBar = findViewById(R.id.stb_binding_phone_title);
        titleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
        titleBar.setCenterTitle(getString(R.string.text_title_binding_phone));
        phoneInputEdit = findViewById(R.id.pie_binding_phone_num);
        authCodeLayout = findViewById(R.id.acl_binding_phone_code);
        btnBind = findViewById(R.id.tv_binding_phone_btn);
        btnBind.setEnabled(false);
        phoneInputEdit.setValidCallback(new PhoneInputEdit.PhoneInputValidCallback() {
            @Override
            public void onValid(boolean isValid) {
                if (isValid) {
                    authCodeLayout.enableAuthCodeView();
                } else {
                    authCodeLayout.disAbleAuthCodeView();
                }
                btnBind.setEnabled(isValid && codeValid);
            }
        });
        authCodeLayout.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {
            @Override
            public void onClick(View v) {
                TalAccApiMethods.sendSmsCodeForCheck(BindingPhoneNumActivity.this, phoneInputEdit.getPhonePrefix(),
                        phoneInputEdit.getPhoneNumber(), "5", new RespTagCallback() {
                            @Override
                            public void onSuccess(String respTag) {
                                authCodeLayout.startCountDow();
                            }
                        });
            }

            @Override
            public void onInputCodeChange(boolean isValid) {
                codeValid = isValid;
                btnBind.setEnabled(isValid && phoneInputEdit.isValid());
            }
        });
        btnBind.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                TalAccApiMethods.bindPhone(phoneInputEdit.getPhonePrefix(), phoneInputEdit.getPhoneNumber(), respTag,
                        authCodeLayout.getAuthCode(), new RespTagCallback() {
                            @Override
                            public void onSuccess(String respTag) {
                                XesToastUtils.showToast(getString(R.string.text_binding_phone_success));
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        });
            }
        });
    }
}
