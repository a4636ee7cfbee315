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
import com.evrirex.parentsmeeting.module.metalogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.view.PasswordLoginView;

/**
 * 密码登录：账号 SDK 校验账号和密码，得到登录码后换取 token，再走登录后流程
 */
public class PwdLoginPersenterImpl implements PwdLoginPersenter {
    private final Context mContext;
    private final PasswordLoginView mView;

    public PwdLoginPersenterImpl(Context context, PasswordLoginView view) {
        mContext = context;
        mView = view;
        LoginTalAccUtils.initTalAccSDK();
    }

    @Override
    public void login(final String name, final String pwd, final String sourceUrl) {
        mView.showLoading();
        TalAccApiFactory.getTalAccRequestApi().loginByPassword(name, pwd, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp tokenResp) {
                // 带提示的账号（如登录设备已满）先确认，确认后再用登录码登录
                if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) {
                    mView.dismissLoading();
                    mView.loginErrorOrWaring(Constant.ERROR_LOGIN_TIPS, tokenResp.notice.msg, tokenResp.code, name, pwd);
                } else {
                    loginWx(tokenResp.code, name, pwd, sourceUrl);
                }
            }

            @Override
            public void onError(TalAccErrorMsg errorMsg) {
                mView.dismissLoading();
                if (FastLoginPersenterImpl.isAccountError(errorMsg.getCode())) {
                    mView.loginErrorOrWaring(errorMsg.getCode(), errorMsg.getMsg());
                } else {
                    mView.showToast(errorMsg.getMsg());
                }
            }
        });
    }

    @Override
    public void loginWx(String loginCode, String name, String pwd, String sourceUrl) {
        new LoginProcessBll(new LoginHttpManager(mContext)).realLogin(loginCode, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String successData) {
                mView.dismissLoading();
                AppBll.getInstance().setLoginType(2);
                LoginProcessController.getInstance().next();
                mView.finish();
            }

            @Override
            public void onFailure(String failData) {
                mView.dismissLoading();
                mView.showToast(failData);
            }
        }, LoginProcessBll.ILoginType.PWD_LOGIN);
    }
}
