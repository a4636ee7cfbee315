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
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

/**
 * 设置新密码：验证身份后（from 6 忘记密码，8 修改密码）用验证得到的标识设置；设置成功后带结果关闭
 */
public class ResetPwdActivity extends LoginBaseActivity {
    private String phoneCode;
    private String phoneNum;
    private String respTag;
    private SettingPwdView pwdView;
    private LogInTextView btnConfirm;

    public static void openResetPwdActivityForResult(Activity activity, String phoneCode, String phoneNum, String respTag, int from) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.putExtra("phoneCode", phoneCode);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("respTag", respTag);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        phoneCode = getIntent().getStringExtra("phoneCode");
        phoneNum = getIntent().getStringExtra("phoneNum");
        respTag = getIntent().getStringExtra("respTag");
        SettingTitleBar titleBar = findViewById(R.id.stb_reset_pwd_title);
        titleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
        titleBar.setCenterTitle(getString(R.string.text_title_reset_pwd));
        pwdView = findViewById(R.id.spw_reset_pwd);
        pwdView.setHintText(getString(R.string.text_hint_new_pwd));
        btnConfirm = findViewById(R.id.tv_reset_pwd_btn);
        btnConfirm.setEnabled(false);
        pwdView.setPwdStatusChangeListener(new SettingPwdView.OnPwdStatusChangeListener() {
            @Override
            public void onPwdStatus(boolean pwdStatus) {
                btnConfirm.setEnabled(pwdView.getPassword().length() >= 6);
            }
        });
        btnConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                TalAccApiMethods.resetPassword(phoneCode, phoneNum, respTag, pwdView.getPassword(), new RespTagCallback() {
                    @Override
                    public void onSuccess(String tag) {
                        XesToastUtils.showToast(getString(R.string.text_reset_pwd_success));
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                });
            }
        });
    }
}
