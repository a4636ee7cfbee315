/*
 * Runs the password login screen: it inflates the layout, wires the name and password fields, the
 * agreement toggle and the login button, and hands the trimmed credentials to a PwdLoginPersenter.
 * The presenter reports back through the PasswordLoginView methods here (toast, loading, error
 * dialogs, finish), and most of these forward to a LoginView host set through setLoginView. Each
 * call to that host is skipped while it is null. setIsTourist, setSourceUrl and
 * setCheckedAgreement may be called before the view exists; they store their values, and init
 * applies them once the views are found. Clickable agreement spans are kept in spanCache and
 * released in onDestroy.
 */
package com.evrirex.parentsmeeting.module.metalogin.view.impl;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseFragment;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.activity.VerifyIdentityActivity;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.persenter.PwdLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.PwdLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.utils.OtherUtils;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.parentsmeeting.module.metalogin.view.PasswordLoginView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.LoginNameView;
import com.evrirex.parentsmeeting.module.metalogin.widget.SettingPwdView;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 密码登录
 */

public class PasswordLoginFragment extends XesBaseFragment implements PasswordLoginView, SettingTitleBar.OnLeftClickListener, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; init and every findViewById below read from it, so it
     * must be set before init runs.
     */
    protected View mContentView;

    /**
     * Host callbacks, set through setLoginView and null-checked at every use.
     */
    private LoginView mLoginView;
    private SettingTitleBar stbTitle;
    //登录名
    private LoginNameView userNameView;
    //密码
    private SettingPwdView userPwdView;
    //登录按钮
    private LogInTextView loginBtn;
    //是否同意协议
    private ImageView mAgreementBtn;
    /**
     * Created in init with this fragment as its view, so login results come back to the
     * PasswordLoginView methods below.
     */
    private PwdLoginPersenter pwdLoginPersenter;
    //用户名
    private String userNameText;
    /**
     * Latest password text, refreshed from the password view on each status change and trimmed
     * just before login.
     */
    private String userPwdText;
    //来自哪个页面
    private String sourceUrl;
    //快捷登录电话号码
    private String fastLoginPhoneNum;
    //是否是游客
    private int isTourist;
    /**
     * Agreement state that may arrive before the view exists; init copies it onto mAgreementBtn.
     */
    private boolean checkedAgreement;
    private ScrollView mScroll;
    /**
     * Spacer view shown or hidden by keyBardShowOrHide as the keyboard toggles.
     */
    private View mZanweiView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against
        // container.
        mContentView = inflater.inflate(getLayoutId(), null);
        // init reads mContentView, so the assignment has to come first.
        init();
        return mContentView;
    }

    public int getLayoutId() {
        return R.layout.layout_password_login;
    }

    public void init() {
        // The presenter is built before the listeners that call it.
        pwdLoginPersenter = new PwdLoginPersenterImpl(mContext, this);
        stbTitle = mContentView.findViewById(R.id.stb_title);
        stbTitle.setLoginTitle(getString(R.string.text_pwd_login));
        stbTitle.setRightText(getString(R.string.text_fash_login_title));
        mScroll = mContentView.findViewById(R.id.sv_password_scroll);
        //登录名
        userNameView = mContentView.findViewById(R.id.spw_user_name);
        //密码
        userPwdView = mContentView.findViewById(R.id.spw_user_pwd);
        userPwdView.setHintText("请输入密码");
        userPwdView.hideIvShowPwd();
        View layoutForgetPwd = mContentView.findViewById(R.id.tv_forget_pwd_btn);
        layoutForgetPwd.setOnClickListener(this);
        loginBtn = mContentView.findViewById(R.id.tv_login_btn);
        mAgreementBtn = mContentView.findViewById(R.id.pwd_login_agreement_brn);
        mZanweiView = mContentView.findViewById(R.id.pwd_login_zhanwei_view);
        // setLoginBtnStatus runs after the fields are bound; with both texts still null the button
        // starts disabled. The last call then reapplies any agreement state stored earlier.
        setBackBtnDrawable();
        addListener();
        setLoginBtnStatus();
        spanUserAgumentTv();
        setFastLoginPhoneNumber(fastLoginPhoneNum);
        setPasswordLogin();
        setCheckedAgreement(checkedAgreement);
    }


    /**
     * Called from init and from setIsTourist. The null guard covers a setIsTourist call made
     * before the view is created, in which case init applies the stored value later.
     */
    private void setBackBtnDrawable() {
        if (stbTitle == null) {
            return;
        }
        // A value of 1 shows the close icon; any other value, including the default 0, shows the
        // back arrow.
        if(isTourist == 1){
            stbTitle.setBtnBackDrawable(R.drawable.fusion_close_login_x);
        }else {
            stbTitle.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (ssb != null) {
            ssb.clearSpans();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event keyed by the class name; it passes 1 here and -1 in onPause, so
        // the two calls bracket the time the page is visible.
        XrsBury.basePvBury(null, this.getClass().getName(), 0, 1, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.basePvBury(null, this.getClass().getName(), 0, -1, null);
    }

    /**
     * 使用文字描述用户协议
     */
    TextView mUserAgumentTv;

    private void spanUserAgumentTv() {
        mUserAgumentTv = mContentView.findViewById(R.id.fast_login_user_agreement);
        setPrivacy();
    }

    /**
     * Holds every span created in setPrivacy so onDestroy can call release on each one.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();
    private SpannableStringBuilder ssb = null;

    /**
     * For each of three titles, finds its first occurrence in the agreement string resource and
     * covers it with a PrivacyCustomSpan that opens the matching document through
     * VipPrivacy.checkUserPrivacyFile. For example, a six-character title found at index 10 is
     * spanned over [10, 16).
     */
    private void setPrivacy() {
        String agreementText = getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString spannable = new SpannableString(agreementText);
        //设置协议点击样式
        String userAgreementName = VipPrivacyConfig.XES_PRIVACY_USER_NAME;
        final int userAgreementStart = agreementText.indexOf(userAgreementName);
        // A span is added only when indexOf finds the title past position 0; an absent title (-1)
        // gets none.
        if (userAgreementStart > 0) {
            int userAgreementEnd = userAgreementStart + userAgreementName.length();
            PrivacyCustomSpan userAgreementSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://agreement.example/registration_agreement.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            // With exclusive-exclusive flags, text inserted at either edge is not pulled into the
            // link.
            spannable.setSpan(userAgreementSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(userAgreementSpan);
        }

        String privacyTitle = "《用户个人信息保护政策》";
        final int privacyStart = agreementText.indexOf(privacyTitle);
        if (privacyStart > 0) {
            PrivacyCustomSpan privacySpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.example/light-live-fe-static/next/privacy-Android.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            int privacyEnd = privacyStart + privacyTitle.length();
            spannable.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(privacySpan);
        }

        String childPolicyTitle = "《儿童个人保护规则》";
        final int childPolicyStart = agreementText.indexOf(childPolicyTitle);
        if (childPolicyStart > 0) {
            PrivacyCustomSpan childPolicySpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.example/light-live-fe-static/next/childpolicy.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            int childPolicyEnd = childPolicyStart + childPolicyTitle.length();
            spannable.setSpan(childPolicySpan, childPolicyStart, childPolicyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanCache.add(childPolicySpan);
        }
        mUserAgumentTv.setText(spannable);
        // LinkMovementMethod is what routes taps on the spans to their click handlers.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addListener() {
        //帐号登录改变的监听
        userNameView.setLoginStatusChangeListener(new LoginNameView.OnLoginStatusChangeListener() {
            @Override
            public void onLoginNameStatus(boolean userNameStatus) {
                // The name is read back from the view instead of using the flag, and the button
                // state is then recomputed.
                userNameText = userNameView.getUserName();
                setLoginBtnStatus();
            }

            @Override
            public void onClearLoginName() {
                // Clearing the name also clears the password only when AppConfig.isPulish is true.
                if (AppConfig.isPulish) {
                    userPwdView.setText("");
                }
            }
        });

        //密码状态改变的监听
        userPwdView.setPwdStatusChangeListener(new SettingPwdView.OnPwdStatusChangeListener() {
            @Override
            public void onPwdStatus(boolean pwdStatus) {
                userPwdText = userPwdView.getPassword();
                setLoginBtnStatus();
            }
        });


        //登录按钮的点击监听
        loginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // An empty name aborts silently. The click event is recorded with agree set to 1
                // or 0 before the agreement check, so refused attempts are tracked too.
                if (TextUtils.isEmpty(userNameText)) {
                    return;
                }
                Map<String, String> mParams = new HashMap<>();
                mParams.put("agree", mAgreementBtn.isSelected() ? "1" : "0");
                XrsBury.clickBury4id("click_34_04_002", mParams);
                if (!mAgreementBtn.isSelected()) {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    return;
                }
                //用户名点击登陆时，去掉末尾的.1/.2拼接字符
                if (userNameText.endsWith(".1") || userNameText.endsWith(".2")) {
                    userNameText = userNameText.substring(0, userNameText.length() - 2);
                }
                userNameText = userNameText.trim();
                userPwdText = userPwdText.trim();
                // sourceUrl is whatever setSourceUrl last stored, or null if it was never called.
                pwdLoginPersenter.login(userNameText, userPwdText,sourceUrl);
            }
        });

        //头部右侧按钮点击
        stbTitle.setRightClickListener(new SettingTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (mLoginView != null) {
                    // Switches to fast login, carrying the typed name (an empty string instead of
                    // null) and the current agreement state.
                    mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected());
                }
            }
        });

        //软键盘控制
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLoginView != null) {
                    mLoginView.hildKeyboard();
                }
                // Returning false lets the scroll view still handle the touch, so scrolling keeps
                // working while the keyboard is hidden.
                return false;
            }
        });

        //点击同意协议按钮监听
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state is the only record of agreement that the login click
                // reads.
                if (mAgreementBtn.isSelected()) {
                    mAgreementBtn.setSelected(false);
                } else {
                    mAgreementBtn.setSelected(true);
                }
            }
        });


    }

    /**
     * 设置登录按钮的状态
     */
    private void setLoginBtnStatus() {
        // The button is enabled only with a name of at least 4 characters and a password of at
        // least 6. For example, "abc" with "123456" stays disabled, while "abcd" with "123456"
        // enables it. Null counts as empty, and lengths are measured before trimming.
        boolean btnStatus = !TextUtils.isEmpty(userNameText) && userNameText.length() >= 4
                && !TextUtils.isEmpty(userPwdText) && userPwdText.length() >= 6;
        loginBtn.setEnabled(btnStatus);
    }

    @Override
    public void onLeftClick() {

        if (mLoginView != null) {
            // The left title button does the same as the right title action: it returns to fast
            // login with the current name and agreement state.
            mLoginView.showFastLogin(TextUtils.isEmpty(userNameText) ? "" : userNameText, mAgreementBtn.isSelected());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_forget_pwd_btn) {
            // A name that OtherUtils accepts as a phone number is passed on with 6; otherwise the
            // screen opens without one.
            if (OtherUtils.isPhoneNumber(userNameText)) {
                VerifyIdentityActivity.openVerifyIdActivity(mContext, userNameText, 6);
            } else {
                VerifyIdentityActivity.openVerifyIdActivity(mContext);
            }
        }

    }

    private void setPasswordLogin() {
    }

    public void setLoginView(LoginView loginView) {
        this.mLoginView = loginView;

    }

    public void setCheckedAgreement(boolean checked) {
        // The value is stored so that init can apply it when the view is not created yet.
        checkedAgreement = checked;
        if (mAgreementBtn != null) {
            mAgreementBtn.setSelected(checked);
        }
    }

    @Override
    public void showToast(String message) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        XesToastUtils.showToast(mContext, message);
    }


    @Override
    public void loginErrorOrWaring(int errorCode, String msg, String loginCode, String name, String pwd) {
        if (mLoginView != null) {
            // When the dialog finishes, the loading view is shown and loginWx retries with the
            // loginCode, name and pwd supplied by the presenter, plus sourceUrl.
            mLoginView.showLoginStatusDialog(errorCode, msg, new LoginStatusCallback() {
                @Override
                public void onFinish() {
                    mLoginView.showLoading();
                    pwdLoginPersenter.loginWx(loginCode, name, pwd,sourceUrl);
                }
            });
        }
    }

    @Override
    public void loginErrorOrWaring(int errorCode, String msg) {
        if (mLoginView != null) {
            // No callback is passed, so this dialog only informs and triggers no retry.
            mLoginView.showLoginStatusDialog(errorCode, msg, null);
        }
    }

    @Override
    public void onDestroy() {
        // The text is cleared first so the TextView no longer holds the spans that are released
        // next.
        mUserAgumentTv.setText("");
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan privacySpan : spanCache) {
                if (privacySpan != null) {
                    privacySpan.release();
                }
            }
            spanCache.clear();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mLoginView != null) {
            // Closing the screen is left to the host, so nothing happens without a LoginView.
            mLoginView.loginFinish();
        }
    }

    @Override
    public void showLoading() {
        if (mLoginView != null) {
            mLoginView.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoginView != null) {
            mLoginView.dismissLoading();
        }
    }


    public void setFastLoginPhoneNumber(String phoneNumber) {

    }

    public void setIsTourist(int isTourist) {
        this.isTourist = isTourist;
        // Updates the icon at once when the title bar exists; otherwise init applies it.
        setBackBtnDrawable();
    }
    public void setSourceUrl(String sourceUrl){
        this.sourceUrl = sourceUrl;
    }

    public void fullScroll() {
        if (mScroll == null) {
            return;
        }
        // Posted 100 ms later so the child has been measured after the layout change. The target
        // is child height minus viewport height, clamped at 0: a 1500 child in a 1200 view scrolls
        // to 300, while a 900 child gives -300, which becomes 0.
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = mScroll.getChildAt(0);
                if (mScroll != null && view != null) {
                    int scrollHeight = view.getMeasuredHeight() - mScroll.getHeight();
                    int scollHeightLast = scrollHeight;
                    if (scrollHeight < 0) {
                        scollHeightLast = 0;
                    }
                    mScroll.smoothScrollTo(0, scollHeightLast);
                }
            }
        }, 100);
    }

    public void keyBardShowOrHide(boolean isShow) {
        if (mZanweiView != null) {
            // Showing the keyboard sets the spacer to GONE so it takes no room; hiding the
            // keyboard makes it visible again.
            if (isShow) {
                mZanweiView.setVisibility(View.GONE);
            } else {
                mZanweiView.setVisibility(View.VISIBLE);
            }
        }
    }
}
