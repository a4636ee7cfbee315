/*
 * Phone-number and SMS-code login screen. onCreateView inflates the layout and calls init. init
 * wires the views, creates the presenter and applies any state that setters stored before the
 * views existed. Once PhoneInputEdit reports a valid number, the auth-code view is enabled;
 * tapping it starts a countdown and asks the presenter for a code. A valid code together with a
 * valid number enables the login button. The button requires the agreement box to be selected,
 * then shows loading on the host LoginView and calls loginByCode. The presenter answers through
 * the FastLoginView methods, which dismiss loading and then either toast or show a status dialog
 * that can retry through loginBywx.
 */
package com.evrirex.parentsmeeting.module.metalogin.view.impl;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginStatusCallback;
import com.evrirex.parentsmeeting.module.metalogin.persenter.FastLoginPersenter;
import com.evrirex.parentsmeeting.module.metalogin.persenter.impl.FastLoginPersenterImpl;
import com.evrirex.parentsmeeting.module.metalogin.view.FastLoginView;
import com.evrirex.parentsmeeting.module.metalogin.view.LoginView;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastLoginFragment extends XesBaseFragment implements FastLoginView, PhoneInputEdit.PhoneInputValidCallback{
    /**
     * Inflated root view; every findViewById call in this class goes through it.
     */
    private View mContentView;
    /**
     * Sent with both loginByCode and the retry through loginBywx; it stays null unless
     * setSourceUrl was called.
     */
    private String sourceUrl;
    /**
     * Kept so that a value set before the views exist still reaches the agreement button when init
     * runs.
     */
    private boolean checkedAgreement;
    /**
     * A value of 1 selects the close icon; any other value selects the back icon.
     */
    private int isTourist=0;
    /**
     * Host supplied through setLoginView; calls to it are skipped while it is null.
     */
    private LoginView mLoginView;

    private SettingTitleBar mTitleBar;
    private PhoneInputEdit mPhoneInputEdit;
    private TextView mUserAgumentTv;
    private LogInTextView mLoginBtn;
    private AuthCodeLayout mAutoCodeLayout;
    private ScrollView mScroll;
    private ImageView mAgreementBtn;

    private FastLoginPersenter mFastLoginPersenter;
    private View mZanweiView;
    /**
     * Holds every span created in setPrivacy so that onDestroy can release each one.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();

    public int getLayoutId() {
        return R.layout.layout_fast_login;
    }

    public FastLoginFragment() {

    }

    public void setLoginView(LoginView loginView) {
        this.mLoginView = loginView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout parameters are not resolved against the
        // container.
        mContentView = inflater.inflate(getLayoutId(), null);
        // init runs before the view is returned, so every view field is set once onCreateView
        // finishes.
        init();
        return mContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start event is recorded on every resume, paired with the end event in onPause.
        XrsBury.basePvBury(null,FastLoginFragment.class.getName(),0,1,null );
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.basePvBury(null,FastLoginFragment.class.getName(),0,-1,null );
    }

    /**
     * findViews must come first because each later step uses the views or the presenter it
     * creates; setCheckedAgreement runs last to push the stored flag onto the button.
     */
    public void init(){
        findViews();
        setBackBtnDrawable();
        initListener();
        initInputEdit();
        settingUserAgument();
        setCachePhoneCodeAndNumber();
        setCheckedAgreement(checkedAgreement);
    }

    private void initInputEdit() {
        mPhoneInputEdit.setValidCallback(this);
        // When the phone-input popup opens, the host hides the soft keyboard so the two do not
        // overlap.
        mPhoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
            @Override
            public void onShow(boolean isShow) {
                if (isShow && mLoginView != null) {
                    mLoginView.hildKeyboard();
                }
            }
        });
    }

    private void settingUserAgument() {
        setPrivacy();
    }

    /**
     * Looks for up to three keywords in the agreement text and attaches a clickable span to each
     * one found. Each span opens its own document through VipPrivacy.checkUserPrivacyFile.
     */
    private void setPrivacy() {
        String userAgument = getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString spannableString = new SpannableString(userAgument);
        String keyWorld = VipPrivacyConfig.XES_PRIVACY_USER_NAME;
        int start = userAgument.indexOf(keyWorld);
        // end is used only for this first keyword; the later spans compute their end inline from
        // the same start plus length rule.
        int end = start + keyWorld.length();
        int hitColor = getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333);
        // indexOf gives -1 for a missing keyword, and this test also rejects a match at index 0,
        // so a span is added only when the keyword appears after the first character.
        if (start > 0) {
            PrivacyCustomSpan privacyUsedSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static0.vendor-cdn.example/light-live-fe-static/next/agreement.html", mContext);
                }
            }, hitColor);
            spanCache.add(privacyUsedSpan);
            spannableString.setSpan(privacyUsedSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        keyWorld = "\u300a\u7528\u6237\u4e2a\u4eba\u4fe1\u606f\u4fdd\u62a4\u653f\u7b56\u300b";
        start = userAgument.indexOf(keyWorld);
        if (start > 0) {
            PrivacyCustomSpan privacySdkSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static0.vendor-cdn.example/light-live-fe-static/next/privacy-Android.html", mContext);
                }
            }, hitColor);
            spanCache.add(privacySdkSpan);
            spannableString.setSpan(privacySdkSpan, start, start + keyWorld.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        keyWorld = "\u300a\u513f\u7ae5\u4e2a\u4eba\u4fdd\u62a4\u89c4\u5219\u300b";
        start = userAgument.indexOf(keyWorld);
        if (start > 0) {
            PrivacyCustomSpan childPrivacySpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static0.vendor-cdn.example/light-live-fe-static/next/childpolicy.html", mContext);
                }
            }, hitColor);
            spanCache.add(childPrivacySpan);
            spannableString.setSpan(childPrivacySpan, start, start + keyWorld.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mUserAgumentTv.setText(spannableString);
        // LinkMovementMethod is what routes taps on the text to the spans; without it the keywords
        // would display but not respond.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initListener() {
        // Switching to password login carries over the typed number and the current agreement
        // selection.
        mTitleBar.setRightClickListener(new SettingTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                if(mLoginView!=null){
                    mLoginView.showPasswordLogin(mPhoneInputEdit.getPhoneNumber(),mAgreementBtn.isSelected());
                }
            }
        });
        // The agree flag (1 or 0) is recorded before the agreement check, so attempts without
        // agreement are tracked too.
        mLoginBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                Map<String,String> map=new HashMap<>();
                map.put("agree",mAgreementBtn.isSelected()?"1":"0");
                XrsBury.clickBury4id(getString(R.string.click_34_03_003),map);
                // Without agreement the click ends with a toast, and no loading indicator or
                // request is started.
                if(!mAgreementBtn.isSelected()){
                    showToast(getString(R.string.text_checked_agreement));
                    return;
                }
                if(mLoginView!=null){
                    // Loading shown here is dismissed by loginSuccess, loginFailure or either
                    // loginErrorOrWarning.
                    mLoginView.showLoading();
                }
                mFastLoginPersenter.loginByCode(mPhoneInputEdit.getPhoneCode(),
                        mPhoneInputEdit.getPhonePrefix(),mPhoneInputEdit.getPhoneNumber(),
                        mAutoCodeLayout.getAuthCode(),sourceUrl);
            }
        });
        mAutoCodeLayout.setAuthCodeViewListener(new AuthCodeLayout.AuthCodeViewStateListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request; sendSmsFailure cancels it if sending
                // fails.
                mAutoCodeLayout.startCountDow();
                mFastLoginPersenter.getAutoCode(mPhoneInputEdit.getPhonePrefix(),mPhoneInputEdit.getPhoneNumber());
            }

            @Override
            public void onInputCodeChange(boolean isvalid) {
                // Enabling requires both a valid code and a valid phone number, while an invalid
                // code alone disables the button.
                if(isvalid){
                    if(mPhoneInputEdit.isValid()){
                        mLoginBtn.setEnabled(true);
                    }
                }else{
                    mLoginBtn.setEnabled(false);
                }
            }
        });
        // The button starts disabled until onInputCodeChange first reports a valid code.
        mLoginBtn.setEnabled(false);
        // Any touch on the scroll area hides the keyboard; returning false leaves the touch to the
        // ScrollView so scrolling still works.
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mLoginView!=null){
                    mLoginView.hildKeyboard();
                }
                return false;
            }
        });
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state; that state is what the login click and the
                // password-login switch read.
                if(mAgreementBtn.isSelected()){
                    mAgreementBtn.setSelected(false);
                }else{
                    mAgreementBtn.setSelected(true);
                }
            }
        });
    }

    private void findViews() {
        // The presenter is created here with this fragment as its FastLoginView, so it exists
        // before initListener installs callbacks that use it.
        mFastLoginPersenter = new FastLoginPersenterImpl(mContext,this);
        mTitleBar = mContentView.findViewById(R.id.fast_setting_title_bar);
        mTitleBar.setLoginTitle(getString(R.string.text_fash_login_title));
        mTitleBar.setRightText(getString(R.string.text_fast_login_password));
        mPhoneInputEdit = mContentView.findViewById(R.id.fast_login_phone_input);
        mUserAgumentTv = mContentView.findViewById(R.id.fast_login_user_agreement);
        mLoginBtn = mContentView.findViewById(R.id.fast_login_btn);
        mAutoCodeLayout = mContentView.findViewById(R.id.fast_login_auto_code);
        mScroll = mContentView.findViewById(R.id.fast_login_scroll);
        mAgreementBtn = mContentView.findViewById(R.id.fast_login_agreement_btn);
        mZanweiView = mContentView.findViewById(R.id.fast_login_zhanwei_view);
    }

    private void setBackBtnDrawable() {
        // setIsTourist can call this before onCreateView; the null check defers the icon until
        // init calls this again.
        if(mTitleBar==null){
            return;
        }
        if(isTourist==1){
            mTitleBar.setBtnBackDrawable(R.drawable.fusion_close_login_x);
        }else{
            mTitleBar.setBtnBackDrawable(R.drawable.cy_bars_bock_icon_normal);
        }
    }

    @Override
    public void onValid(boolean isValid) {
        if(isValid){
            mAutoCodeLayout.enableAuthCodeView();
        }else{
            mAutoCodeLayout.disAbleAuthCodeView();
        }
    }

    @Override
    public void showToast(String message) {
        XesToastUtils.showToast(message);
    }

    @Override
    public void sendSmsSuccess() {

    }

    @Override
    public void sendSmsFailure(int failureCode, String failureMessage) {
        mAutoCodeLayout.cancelCountDown();
    }

    @Override
    public void loginSuccess(String successData) {
        if(mLoginView!=null){
            mLoginView.dismissLoading();
        }
    }

    @Override
    public void loginFailure(String failureMessage) {
        if(mLoginView!=null){
            mLoginView.dismissLoading();
        }
        if(!TextUtils.isEmpty(failureMessage)){
            showToast(failureMessage);
        }
    }

    @Override
    public void loginErrorOrWarning(int failureCode, String failureMessage, String loginCode, String phoneCode, String phoneNumber) {
        if(mLoginView!=null){
            mLoginView.dismissLoading();
            mLoginView.showLoginStatusDialog(failureCode, failureMessage, new LoginStatusCallback() {
                @Override
                public void onFinish() {
                    mLoginView.showLoading();
                    mFastLoginPersenter.loginBywx(loginCode,phoneCode,sourceUrl,phoneNumber);
                }
            });
        }
    }

    @Override
    public void loginErrorOrWarning(int failureCode, String failureMessage) {
        if(mLoginView!=null){
            mLoginView.dismissLoading();
            mLoginView.showLoginStatusDialog(failureCode, failureMessage, null);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the text detaches the spannable from the TextView before each cached span is
        // released, and the cache is emptied afterwards.
        mUserAgumentTv.setText("");
        if (XesEmptyUtils.isNotEmpty(spanCache)) {
            for (PrivacyCustomSpan customSpan : spanCache) {
                if (customSpan != null) {
                    customSpan.release();
                }
            }
            spanCache.clear();
        }
        super.onDestroy();
    }

    private void setCachePhoneCodeAndNumber() {

    }

    @Override
    public void finish() {
        if(mLoginView!=null){
            mLoginView.loginFinish();
        }
    }

    /**
     * Safe to call before or after the views exist: the flag is stored, and the button is updated
     * only if it has been found.
     */
    public void setCheckedAgreement(boolean checkedAgreement) {
        this.checkedAgreement = checkedAgreement;
        if(mAgreementBtn!=null){
            mAgreementBtn.setSelected(checkedAgreement);
        }
    }

    /**
     * The new value is applied to the title bar at once if it exists; otherwise init applies it.
     */
    public void setIsTourist(int tourist) {
        this.isTourist=tourist;
        setBackBtnDrawable();
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl=sourceUrl;
    }

    /**
     * After 100 ms, scrolls to the bottom using the content height minus the viewport height, with
     * a floor of zero. For example, content 1200 px tall in an 800 px ScrollView scrolls to 400,
     * while content 600 px tall scrolls to 0.
     */
    public void fullScroll() {
        if(mScroll==null){
            return;
        }
        mScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                View contentView=mScroll.getChildAt(0);
                if(mScroll==null||contentView==null){
                    return;
                }
                int cha=contentView.getMeasuredHeight()-mScroll.getHeight();
                if(cha<0){
                    cha=0;
                }
                mScroll.smoothScrollTo(0,cha);
            }
        },100);
    }

    /**
     * When the keyboard is shown, mZanweiView is set to GONE; when it is hidden, the view is set
     * back to VISIBLE.
     */
    public void keyBardShowOrHide(boolean isShow) {
        if(mZanweiView!=null){
            if(isShow){
                mZanweiView.setVisibility(View.GONE);
            }else{
                mZanweiView.setVisibility(View.VISIBLE);
            }
        }
    }
}
