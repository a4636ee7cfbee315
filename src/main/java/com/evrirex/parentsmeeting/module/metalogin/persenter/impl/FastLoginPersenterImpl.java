package com.evrirex.parentsmeeting.module.metalogin.persenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.view.FastLoginView;

/**
 * 验证码登录：账号 SDK 发送和校验短信验证码，得到登录码后换取 token，再走登录后流程
 */
public class FastLoginPersenterImpl implements FastLoginPersenter {
    private final Context mContext;
    private final FastLoginView mView;

    public FastLoginPersenterImpl(Context context, FastLoginView view) {
        mContext = context;
        mView = view;
        LoginTalAccUtils.initTalAccSDK();
    }

    @Override
    public void getAutoCode(String phonePrefix, String phoneNumber) {
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode(phonePrefix, phoneNumber, "1", new TalAccApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                mView.sendSmsSuccess();
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                mView.sendSmsFailure(errorMsg.getCode(), errorMsg.getMsg());
                mView.showToast(errorMsg.getMsg());
            }
        });
    }

    @Override
    public void loginByCode(final String phoneCode, String phonePrefix, final String phoneNumber, String authCode, final String sourceUrl) {
        TalAccApiFactory.getTalAccRequestApi().loginBySmsCode(phonePrefix, phoneNumber, authCode, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp tokenResp) {
                // 带提示的账号（如登录设备已满）先确认，确认后再用登录码登录
                if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) {
                    mView.loginErrorOrWarning(Constant.ERROR_LOGIN_TIPS, tokenResp.notice.msg, tokenResp.code, phoneCode, phoneNumber);
                } else {
                    loginBywx(tokenResp.code, phoneCode, sourceUrl, phoneNumber);
                }
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                if (isAccountError(errorMsg.getCode())) {
                    mView.loginErrorOrWarning(errorMsg.getCode(), errorMsg.getMsg());
                } else {
                    mView.loginFailure(errorMsg.getMsg());
                }
            }
        });
    }

    @Override
    public void loginBywx(String loginCode, String phoneCode, String sourceUrl, String phoneNumber) {
        new LoginProcessBll(new LoginHttpManager(mContext)).realLogin(loginCode, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String successData) {
                AppBll.getInstance().setLoginType(1);
                mView.loginSuccess(successData);
                LoginProcessController.getInstance().next();
                mView.finish();
            }

            @Override
            public void onFailure(String failData) {
                mView.loginFailure(failData);
            }
        }, LoginProcessBll.ILoginType.AUTO_CODE_LOGIN);
    }

    /** 账号冻结、锁定等，要联系客服 */
    static boolean isAccountError(int code) {
        return code == Constant.ERROR_LOGIN_ACCOUNT_EREEZE || code == Constant.ERROR_LOGIN_ACCOUNT_LOCKED
                || (code >= Constant.ERROR_LOGIN_HEART_START && code <= Constant.ERROR_LOGIN_HEART_END);
    }
}
