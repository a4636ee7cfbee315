/*
 * Opens the quick-login screen through the login API and turns its callbacks into app actions.
 * openQuickLogin does nothing unless the context is non-null and an Activity and
 * LoginTalAccUtils.loginIsInit() is true. When those hold, it builds a share-login config and a
 * one-key-login config and passes both with an anonymous listener. A token with a notice message
 * closes the screen and posts a SHOW_CONTINUE LoginEvent. Any other token code goes to loginWx,
 * which exchanges it through LoginProcessBll.realLogin as ONE_KEY_LOGIN. Failures either post a
 * SHOW_DIALOG LoginEvent or show a toast, and close the screen.
 */
package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;
import com.garrora.user.fusion.manager.ITalAccQuickLogInApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TalAccQuickLoginMethods {

    /**
     * Fetched once in the constructor; the same instance opens the screen and is told to quit it
     * from the listener.
     */
    private final ITalAccQuickLogInApi talAccQuickLoginApi;
    /**
     * Built on the ContextManager context rather than the passed context, so the HTTP layer does
     * not hold the caller's context.
     */
    private final LoginProcessBll loginProcessBll;
    /**
     * Besides gating openQuickLogin, it supplies the string resources for the tracking calls
     * inside the listener.
     */
    private final Context mContext;

    public TalAccQuickLoginMethods(Context context) {
        this.mContext = context;
        talAccQuickLoginApi = TalAccApiFactory.getTalAccQuickLoginApi();
        loginProcessBll = new LoginProcessBll(new LoginHttpManager(ContextManager.getContext()));
    }

    public void openQuickLogin(final String sourceUrl) {
        // Three silent exits: a null context, an uninitialised login SDK, or a non-Activity
        // context; the caller gets no signal in any of these cases.
        if (mContext == null) return;
        if (!LoginTalAccUtils.loginIsInit()) {
            return;
        }
        if (!(mContext instanceof Activity)) return;
        // One colour value is shared by the share-login button and the one-key privacy text.
        final int color333333 = ContextManager.getContext().getResources().getColor(R.color.COLOR_333333);
        // The button radius is 23 dp converted to pixels for the current screen density.
        TalAccShareLoginConfig talAccShareLoginConfig = new TalAccShareLoginConfig()//分享登录界面参数设置
                .setBtnLoginColor(color333333)
                .setBtnLoginRadius(XesDensityUtils.dp2px(23.0F))
                .setPrivacyProtocolUrl("https://app.vendor.example/mall/privacy")
                .setUserProtocolUrl("http://zt.vendor.example/registration_agreement.html");

        // The button background and icon are given as resource name strings, not resource ids.
        TalAccOpAuthLoginConfig talAccOpAuthLoginConfig = new TalAccOpAuthLoginConfig()//一键登录界面参数设置
                .setLogBtnBackgroundPath("metalogin_quick_login_btn_bg")
                .setIconPath("metalogin_quick_login_icon")
                .setPrivacyColor(color333333)
                .setFullScreen(true)
                .setUserProtocolUrl("http://zt.vendor.example/registration_agreement.html")
                .setPrivacyProtocolUrl("https://app.vendor.example/mall/privacy");
            // The listener methods below call quitQuickLogin wherever the screen must close; the
            // loginWx success path does not call it.
            talAccQuickLoginApi.openQuickLoginManualClose(
                    (Activity) mContext,
                    talAccShareLoginConfig,
                    talAccOpAuthLoginConfig,
                    new TalAccQuickLoginListener() {
                        @Override
                        public void onLoginSuccess(TalAccResp.TokenResp tokenResp) {//登录成功
                            // A null response or an empty code is dropped without any event or
                            // tracking.
                            if (tokenResp != null && !TextUtils.isEmpty(tokenResp.code)) {
                                // A non-empty notice message means the user must confirm first, so
                                // the whole tokenResp goes to the SHOW_CONTINUE subscriber instead
                                // of being exchanged here.
                                if (tokenResp.notice != null && !TextUtils.isEmpty(tokenResp.notice.msg)) {
                                    talAccQuickLoginApi.quitQuickLogin();
                                    LoginEvent event = new LoginEvent(LoginEvent.SHOW_CONTINUE);
                                    event.tokenResp = tokenResp;
                                    EventBus.getDefault().post(event);
                                } else {
                                    loginWx(tokenResp.code, sourceUrl);
                                }
                            }
                        }
                        @Override
                        public void onOpenLogin() {
                            super.onOpenLogin();
                            // If a session already exists when the screen opens, it is closed at
                            // once; the keyboard is hidden either way.
                            if (AppBll.getInstance().isAlreadyLogin()) {
                                talAccQuickLoginApi.quitQuickLogin();
                            }
                            if(mContext instanceof Activity){
                                InputMethodUtil.hideKeyboard((Activity) mContext);
                            }
                        }

                        @Override
                        public void onOpenLoginFail(TalAccErrorMsg errorMsg) {
                            super.onOpenLoginFail(errorMsg);
                        }

                        @Override
                        public void onClickOtherLogin() {
                            super.onClickOtherLogin();
                            // login_status values sent under click_34_02_001 in this listener: 3
                            // when another login method is chosen, 4 on close, 2 on login failure.
                            Map<String, String> params = new HashMap<>();
                            params.put("login_status", "3");
                            XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001),params);
                        }

                        @Override
                        public void onClickClose() {
                            super.onClickClose();
                            Map<String, String> params = new HashMap<>();
                            params.put("login_status", "4");
                            XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001),params);
                        }

                        @Override
                        public void onLoginFail(TalAccErrorMsg errorMsg) {//登录失败回调
                            // The dialog event and the quit call happen only when the error
                            // carries a message; the tracking call below runs for every failure,
                            // including a null errorMsg.
                            if (errorMsg != null && !TextUtils.isEmpty(errorMsg.getMsg())) {
                                LoginEvent event = new LoginEvent(LoginEvent.SHOW_DIALOG);
                                event.type = errorMsg.getCode();
                                event.msg = errorMsg.getMsg();
                                EventBus.getDefault().post(event);
                                TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("login_status", "2");
                            XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001),params);
                        }
                    });
    }

    /**
     * sourceUrl is passed through unchanged; the third realLogin argument is always null on this
     * path.
     */
    private void loginWx(String code, String sourceUrl) {
        loginProcessBll.realLogin(code, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String successData) {
                // On success, FINISH is posted first, then the login process controller advances,
                // then home is opened with the ContextManager context.
                EventBus.getDefault().post(new LoginEvent(LoginEvent.FINISH));
                LoginProcessController.getInstance().next();
                MainEnter.openHome(ContextManager.getContext());
            }

            @Override
            public void onFailure(String failData) {
                // On failure the quick-login screen is closed, and a toast appears only when the
                // failure text is non-empty.
                TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                if (!TextUtils.isEmpty(failData)) {
                    XesToastUtils.showToast(failData);
                }
            }
        }, LoginProcessBll.ILoginType.ONE_KEY_LOGIN);
    }
}
