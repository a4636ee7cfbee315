/*
 * Hosts the login screen, switching between a fast-login fragment and a password-login fragment
 * that share one container, and ends the screen once the login process reports completion.
 * onCreate reads the intent extras into fields before building views, because the fragments are
 * handed sourceUrl and isTourist when they are created. The fragments call back through LoginView
 * to switch pages, toggle the keyboard and show loading, and the agreement flag and phone number
 * they pass along are pushed into the fragment being shown. One lazily created Handler posts both
 * the delayed finish and the status dialogs, and onDestroy drops anything still pending. EventBus
 * registration in onCreate is paired with unregistration in onDestroy, so LoginEvent posts reach
 * only a live instance.
 */
package com.evrirex.parentsmeeting.module.metalogin.view.impl;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.widget.NextLoadView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardStateHelper;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.xesrouter.route.CustomServiceProvider;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginEvent;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.toast.XesToast;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends XrsBaseFragmentActivity implements LoginView, SoftKeyBoardStateHelper.OnSoftKeyBoardStateListener {
    /**
     * Set only by showPasswordLogin, and passed to PasswordLoginFragment on every switch to the
     * password page.
     */
    private String fastLoginPhoneNum;
    /**
     * Agreement state handed over by whichever fragment asked for the switch, then copied into the
     * target fragment.
     */
    private boolean checkedAgreement;
    /**
     * The two type values serve as keys of mFragmentMap and, through String.valueOf, as fragment
     * tags "0" and "1".
     */
    public static final int TYPE_FASH = 0;
    public static final int TYPE_PASSWORD = 1;
    /**
     * Cache of the fragments created so far; every cached fragment is hidden before the current
     * one is shown.
     */
    private Map<Integer, Fragment> mFragmentMap = new HashMap<>();
    private int mCurrentType = TYPE_FASH;
    private NextLoadView nextLoadView;
    /**
     * Created on first use by loginFinish or showLoginOutTipsDialog; onDestroy clears and nulls
     * it, so a later call creates a fresh one.
     */
    private Handler handler;
    private LoginProcessBll mLoginProcessBll;
    private String sourceUrl;
    private int isTourist;
    /**
     * Defaults to true; it selects the 2000 ms finish delay in loginFinish and skips the slide-out
     * animation in finish.
     */
    private boolean openHome;

    /**
     * Last keyboard state from the listener, re-applied to the fragment after each switch.
     */
    private boolean keyBoardIsShow;

    /**
     * A single instance kept in a final field, so getProcessData registers the same callback
     * object on every successful login.
     */
    private final LoginProcessController.PageFinishCallback finishCallback = new LoginProcessController.PageFinishCallback() {
        @Override
        public void finishPage() {
            loginFinish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EventBus.getDefault().register(this);
        // Must run before initViews, because switchFragment passes sourceUrl and isTourist into
        // the fragments it creates.
        getIntents();
        initViews();
        LoginProcessBll.openQuickLogin(mContext, sourceUrl);
        LoginProcessController.getInstance().setOpenHome(openHome);
        LoginProcessController.getInstance().setTouristLogin(isTourist);
        LoginProcessController.getInstance().setSourceUrl(sourceUrl);
    }

    @Override
    public void setTheme(int resid) {
        // The window background is set before calling super in both setTheme overloads, so the
        // screen gets the same background whichever overload the framework uses.
        getWindow().setBackgroundDrawableResource(R.drawable.shape_fusion_login_fff);
        super.setTheme(resid);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        getWindow().setBackgroundDrawableResource(R.drawable.shape_fusion_login_fff);
        super.setTheme(theme);
    }

    private void getIntents() {
        Intent intent = getIntent();
        sourceUrl = intent.getStringExtra("source_url");
        isTourist = intent.getIntExtra("isTourist", 1);
        openHome = intent.getBooleanExtra("openHome", true);
        // Without a logoutType extra the value is TYPE_USER_EXIT, which never shows the dialog
        // below.
        int logOutType = intent.getIntExtra("logoutType", LogOutBroadcast.TYPE_USER_EXIT);
        String msg = intent.getStringExtra("msg");
        // A dialog is shown only for a logout type other than -1 and user exit that comes with a
        // non-empty message; from = 1 makes unmatched types open a confirm dialog instead of a
        // toast.
        if (logOutType != -1 && logOutType != LogOutBroadcast.TYPE_USER_EXIT && !TextUtils.isEmpty(msg)) {
            showLoginOutTipsDialog(1, logOutType, msg, null);
        }
    }

    private void initViews() {
        nextLoadView = findViewById(R.id.dlv_loading);
        View contentView = findViewById(android.R.id.content);
        SoftKeyBoardUtils.assistActivity(this);
        SoftKeyBoardUtils.clickOtherHideKeyboard(this, (ViewGroup) contentView);
        SoftKeyBoardStateHelper.setListener(contentView, this);

        if (XesBarUtils.supportStatusBar()) {
            XesBarUtils.setLightStatusBar(this, true);
            findViewById(R.id.rl_login_main_bg).setPadding(0, XesBarUtils.getStatusBarHeight(this), 0, 0);
        }

        // A stored login type of 2 opens the password page first; any other value opens fast
        // login.
        if (AppBll.getInstance().getLoginType() == 2) {
            switchFragment(TYPE_PASSWORD);
        } else {
            switchFragment(TYPE_FASH);
        }
    }

    private void switchFragment(int showType) {
        Fragment showFragment = mFragmentMap.get(showType);
        if (showFragment == null) {
            // After the activity is recreated, the fragment manager may still hold a fragment
            // under this tag, so it is reused instead of adding a duplicate, and its view and
            // values are injected again.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(showType));
            if (showType == TYPE_FASH) {
                //一键登录
                FastLoginFragment fastLoginFragment = restored instanceof FastLoginFragment ? (FastLoginFragment) restored : new FastLoginFragment();
                fastLoginFragment.setLoginView(this);
                fastLoginFragment.setSourceUrl(sourceUrl);
                fastLoginFragment.setIsTourist(isTourist);
                showFragment = fastLoginFragment;
            } else if (showType == TYPE_PASSWORD) {
                PasswordLoginFragment passwordLoginFragment = restored instanceof PasswordLoginFragment ? (PasswordLoginFragment) restored : new PasswordLoginFragment();
                passwordLoginFragment.setLoginView(this);
                passwordLoginFragment.setSourceUrl(sourceUrl);
                passwordLoginFragment.setIsTourist(isTourist);
                showFragment = passwordLoginFragment;
            }
        }
        // Stored even when the fragment came from the cache, and mCurrentType is updated before
        // the keyboard and scroll helpers read it.
        mFragmentMap.put(showType, showFragment);
        mCurrentType = showType;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Runs earlier commits first, so isAdded and the tag lookup below reflect the previous
        // switch and the same fragment is not added twice.
        manager.executePendingTransactions();
        if (!showFragment.isAdded()) {
            // Guards against adding when the manager already holds a fragment under this tag.
            if (manager.findFragmentByTag(String.valueOf(showType)) == null) {
                transaction.add(R.id.rl_login_main_bg, showFragment, String.valueOf(showType));
            }

        }
        Collection<Fragment> fragments = mFragmentMap.values();
        if (fragments != null && !fragments.isEmpty()) {
            // This also hides showFragment, and the show later in the same transaction wins. For
            // example, switching from fast to password hides "0" and "1", then shows "1".
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
        }
        // These values are pushed on every switch, not only at creation, so the fragment always
        // gets the latest phone number and agreement state.
        if (showFragment instanceof PasswordLoginFragment) {
            PasswordLoginFragment passwordLoginFragment = (PasswordLoginFragment) showFragment;
            passwordLoginFragment.setFastLoginPhoneNumber(fastLoginPhoneNum);
            passwordLoginFragment.setCheckedAgreement(checkedAgreement);
        } else if (showFragment instanceof FastLoginFragment) {
            FastLoginFragment fastLoginFragment = (FastLoginFragment) showFragment;
            fastLoginFragment.setCheckedAgreement(checkedAgreement);
        }

        transaction.show(showFragment);
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // accepting that it may be lost on restore.
        transaction.commitAllowingStateLoss();
        // The new page gets the current keyboard state and is scrolled to the bottom, just as
        // after a keyboard event.
        keyBoardShowOrHide();
        scrollToBottom();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected UIData initUIData() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the task list kept by LoginEnter when this screen goes away.
        LoginEnter.getTaskList().clear();

        if (handler != null) {
            // Removes the pending finish and dialog runnables so they do not run against a
            // destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public void showPasswordLogin(String phoneNumber, boolean checkedAgreement) {
        this.fastLoginPhoneNum = phoneNumber;
        this.checkedAgreement = checkedAgreement;
        switchFragment(TYPE_PASSWORD);
    }

    @Override
    public void showFastLogin(String phoneNumber, boolean checkedAgreement) {
        this.checkedAgreement = checkedAgreement;
        switchFragment(TYPE_FASH);
    }

    @Override
    public void showKeyboard() {
        InputMethodUtil.showKeyboard(this);
    }

    @Override
    public void hildKeyboard() {
        InputMethodUtil.hideKeyboard(this);
    }

    @Override
    public void loginFinish() {
        // With openHome the finish runs after 2000 ms. Otherwise it is posted with 0 ms, so it
        // still runs after the current message.
        int delayTime = openHome ? 2000 : 0;
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is finished before quick-login cleanup, so a failure in the cleanup
                // cannot keep the screen open.
                finish();
                try {
                    TalAccApiFactory.getTalAccQuickLoginApi().quitQuickLogin();
                    // Reflection sets the private shareLoginDialog field of the quick-login API
                    // object to null. Any exception, such as a missing field, is caught and
                    // printed.
                    Field f = TalAccApiFactory.getTalAccQuickLoginApi().getClass().getDeclaredField("shareLoginDialog");
                    f.setAccessible(true);
                    f.set(TalAccApiFactory.getTalAccQuickLoginApi(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayTime);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-to-bottom exit animation is used only when not opening home; -1 is passed as
        // the enter animation.
        if (!openHome) {
            overridePendingTransition(-1, R.anim.anim_slide_to_bottom_login);
        }
    }

    @Override
    public void showLoading() {
        // Null check for calls that come before initViews has found the view.
        if (nextLoadView != null) {
            nextLoadView.showLoadingView();
        }
    }

    @Override
    public void dismissLoading() {
        if (nextLoadView != null) {
            nextLoadView.hideLoadingView();
        }
    }

    @Override
    public void showLoginStatusDialog(int type, String loginOutMsg, LoginStatusCallback callback) {
        // from = 2 makes types that match no dialog case show a toast instead.
        showLoginOutTipsDialog(2, type, loginOutMsg, callback);
    }

    /**
     * Starts at 0. It becomes 1 when the user presses the continue button in the ERROR_LOGIN_TIPS
     * dialog and 2 when they cancel it. This class never resets it.
     */
    public static int loginLimitStatus = 0;

    /**
     * from tells the callers apart: 1 comes from the intent at startup, 2 from
     * showLoginStatusDialog. The dialog is posted 500 ms later through the shared handler.
     */
    private void showLoginOutTipsDialog(int from, int type, String loginOutMsg, final LoginStatusCallback callback) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Frozen, locked, and any type in the inclusive range ERROR_LOGIN_HEART_START to
                // ERROR_LOGIN_HEART_END get a dialog whose button opens customer service.
                if (type == Constant.ERROR_LOGIN_ACCOUNT_EREEZE || type == Constant.ERROR_LOGIN_ACCOUNT_LOCKED || (type >= Constant.ERROR_LOGIN_HEART_START && type <= Constant.ERROR_LOGIN_HEART_END)) {
                    ConfirmAlertDialog dialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 6);
                    dialog.initInfo("", loginOutMsg)
                            .setContentTextColor(getResources().getColor(R.color.COLOR_333333))
                            .setVerifyShowText("联系客服")
                            .setVerifyBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomServiceProvider.openCustomService(mContext, "11", "29");
                                }
                            });
                    dialog.showDialog();
                } else if (type == Constant.ERROR_LOGIN_TIPS) {
                    ConfirmAlertDialog dialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 6);
                    dialog.initInfo("", loginOutMsg)
                            .setContentTextColor(getResources().getColor(R.color.COLOR_333333))
                            .setVerifyShowText("继续登录")
                            .setVerifyBtnListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (callback != null) {
                                        callback.onFinish();
                                    }
                                    // Set after the callback runs, so the callback sees the
                                    // earlier value.
                                    loginLimitStatus = 1;
                                }
                            });
                    dialog.setCancelBtnListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View view) {
                            loginLimitStatus = 2;
                        }
                    });
                    dialog.showDialog();
                } else {
                    // Startup messages get a dialog that shows loginOutMsg as the first argument
                    // of initInfo with empty content. Messages from showLoginStatusDialog get only
                    // a toast.
                    if (from == 2) {
                        new XesToast(LoginActivity.this).show(loginOutMsg);
                    } else {
                        ConfirmAlertDialog dialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 3);
                        dialog.setVerifyShowText("确认并重新登录");
                        dialog.setContentTextColor(getResources().getColor(R.color.COLOR_333333))
                                .setVerifyBtnListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (callback != null) {
                                            callback.onFinish();
                                        }
                                    }
                                });
                        // Here initInfo is called after the setters, just before showing.
                        dialog.initInfo(loginOutMsg, "").showDialog();
                    }
                }
            }
        }, 500);
    }

    /**
     * MAIN thread mode lets the handler build dialogs directly, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginEvent event) {
        if (event.what == LoginEvent.SHOW_DIALOG) {
            // Passes a null callback, so the continue button in the tips dialog only sets
            // loginLimitStatus.
            showLoginStatusDialog(event.type, event.msg, null);
        } else if (event.what == LoginEvent.SHOW_CONTINUE) {
            ConfirmAlertDialog dialog = new ConfirmAlertDialog(LoginActivity.this, BaseApplication.getInstance().getApplication(), false, 6);
            // SHOW_CONTINUE relies on event.tokenResp and its notice being present. Pressing the
            // button retries the login with the code from the same token response.
            dialog.initInfo("", event.tokenResp.notice.msg)
                    .setContentTextColor(getResources().getColor(R.color.COLOR_333333))
                    .setVerifyShowText("继续登录")
                    .setVerifyBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading();
                            loginBywx(event.tokenResp.code);
                        }
                    });
            dialog.showDialog();
        } else if (event.what == LoginEvent.FINISH) {
            // A FINISH event takes the same delayed finish path as the login controller's
            // callback.
            loginFinish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish(int code) {
        // A finish request with code 8500 is ignored and the screen stays open. Every other code
        // goes to the base class.
        if (code == 8500) {
            return;
        }
        super.finish(code);
    }

    public void loginBywx(final String code) {
        // Created on the first retry and reused on later ones.
        if (mLoginProcessBll == null) {
            mLoginProcessBll = new LoginProcessBll(new LoginHttpManager(this));
        }

        // On success control passes to getProcessData. On failure the loading view is hidden and
        // the server message is shown as a toast.
        mLoginProcessBll.realLogin(code, sourceUrl, null, new LoginProcessCallback<String, String>() {
            @Override
            public void onSuccess(String codeType) {
                getProcessData(codeType, sourceUrl);
            }

            @Override
            public void onFailure(String errorMsg) {
                dismissLoading();
                XesToastUtils.showToast(errorMsg);
            }
        }, LoginProcessBll.ILoginType.TAL_LOGIN);
    }

    public void getProcessData(String codeType, String sourceUrl) {
        // Registers finishCallback and advances the login controller. When the controller later
        // calls finishPage, loginFinish closes this screen. Loading is hidden once next() returns.
        LoginProcessController
                .getInstance()
                .addPageFinishCallback(finishCallback)
                .next();
        dismissLoading();
    }

    /**
     * Scrolls the current fragment to the bottom. Only the two known fragment types are handled,
     * and other types are ignored.
     */
    private void scrollToBottom() {
        if (mFragmentMap == null) {
            return;
        }
        Fragment fragment = mFragmentMap.get(mCurrentType);
        if (fragment != null) {
            if (fragment instanceof FastLoginFragment) {
                ((FastLoginFragment) fragment).fullScroll();
            } else if (fragment instanceof PasswordLoginFragment) {
                ((PasswordLoginFragment) fragment).fullScroll();
            }
        }
    }

    /**
     * Forwards the stored keyboard flag to the fragment currently selected by mCurrentType.
     */
    private void keyBoardShowOrHide() {
        if (mFragmentMap == null) {
            return;
        }
        Fragment fragment = mFragmentMap.get(mCurrentType);

        if (fragment != null) {
            if (fragment instanceof FastLoginFragment) {
                ((FastLoginFragment) fragment).keyBardShowOrHide(keyBoardIsShow);
            } else if (fragment instanceof PasswordLoginFragment) {
                ((PasswordLoginFragment) fragment).keyBardShowOrHide(keyBoardIsShow);
            }
        }
    }

    @Override
    public void keyBoardShow(int height) {
        // Only the show case also scrolls the current page to the bottom. Hiding just updates the
        // flag in the fragment.
        keyBoardIsShow = true;
        keyBoardShowOrHide();
        scrollToBottom();
    }

    @Override
    public void keyBoardHide(int height) {
        keyBoardIsShow = false;
        keyBoardShowOrHide();
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }
}
