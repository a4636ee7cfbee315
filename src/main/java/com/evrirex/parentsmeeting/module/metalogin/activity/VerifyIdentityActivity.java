/*
 * Runs the identity check that comes before changing a phone number or password. The caller's mode
 * comes from Intent extras or a JSON extra, and it decides four things: the title, whether a phone
 * input and an agreement checkbox are shown, which request type is sent, and which screen opens
 * next. Validity callbacks from the phone field and the code field feed setBtnEnable. The next
 * button runs checkPhone, which calls the account API with the entered code and opens the binding
 * or reset screen with the returned tag. The shared maps verifyPuryParams and showBuryParams are
 * refilled from VipBuryParams by many handlers.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.RespTagCallback;
import com.evrirex.parentsmeeting.module.metalogin.utils.InputMethodUtil;
import com.evrirex.parentsmeeting.module.metalogin.utils.TalAccApiMethods;
import com.evrirex.parentsmeeting.module.metalogin.widget.AuthCodeLayout;
import com.evrirex.parentsmeeting.module.metalogin.widget.LogInTextView;
import com.evrirex.parentsmeeting.module.metalogin.widget.phoneinput.PhoneInputEdit;
import com.evrirex.parentsmeeting.modules.launch.VipPrivacy;
import com.evrirex.parentsmeeting.modules.launch.config.VipPrivacyConfig;
import com.evrirex.parentsmeeting.modules.launch.privacy.PrivacyCustomSpan;
import com.evrirex.parentsmeeting.modules.vipvideobase.VipBuryParams;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 验证身份页面
 */
public class VerifyIdentityActivity extends LoginBaseActivity implements PhoneInputEdit.PhoneInputValidCallback, AuthCodeLayout.AuthCodeViewStateListener {

    /**
     * Title bar whose center text setTitle chooses from the mode.
     */
    private SettingTitleBar stbTitle;
    /**
     * 手机号码框
     */
    private PhoneInputEdit phoneInputEdit;
    /**
     * 获取并输入验证码
     */
    private AuthCodeLayout authCodeLayout;
    /**
     * 下一步
     */
    private LogInTextView ltvBtn;
    /**
     * Set by onClick when an SMS code is requested for modes 2, 5 and 6; any other mode leaves it
     * unchanged.
     */
    private String clickBuryId = "";
    /**
     * Overwritten both by onClick and by checkPhone, so it holds whichever of the two ran last.
     */
    private String showBuryId = "";

    /**
     * 验证码是否有效
     */
    private boolean verifyCode;
    /**
     * Stays null for modes 2 and 5, because only setPhoneCodeNum assigns it and it does so only
     * when from is 6.
     */
    private String phoneCode;
    /**
     * Comes from the launch extras, and in mode 6 is replaced by the typed number just before each
     * request.
     */
    private String phoneNum;
    /**
     * Tracks loading state; checkPhone posts beginLoading before the request and webDataSuccess
     * after both success and error, so the indicator is cleared either way.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * 进入验证身份 类型：2 更改手机号，5、6 修改密码
     */
    private int from;
    /**
     * 手机号码是否有效
     */
    private boolean phoneIsValid;
    /**
     * 绑定手机号，原手机号的文案
     */
    private TextView tvVerifyPhoneText;

    /**
     * Shared map that getPvBuryParams returns as the same instance; the SMS callbacks later add
     * is_success and wrong_type to it.
     */
    private HashMap<String, String> verifyPuryParams = new HashMap<>();

    /**
     * Filled with public params plus an m_toast_type value when a toast is shown for a missing
     * agreement (2) or a failed request (1).
     */
    private HashMap<String, String> showBuryParams = new HashMap<>();

    /**
     * When non-empty in modes 2 and 5, it is shown in the SMS prompt and the user-info lookup is
     * skipped.
     */
    private String hidePhone;

    private ImageView mAgreementBtn;
    private TextView mUserAgumentTv;
    private View mUserAgreementLayout;

    /**
     * Keeps a reference to each clickable agreement span created in setPrivacy.
     */
    private final List<PrivacyCustomSpan> spanCache = new ArrayList<>();

    /**
     * 验证身份
     */
    public static void openVerifyIdActivity(Context context) {
        // Defaults to an empty phone number and mode 6, which shows the phone input and the
        // agreement checkbox.
        openVerifyIdActivity(context, "", 6);
    }

    /**
     * 验证身份
     */
    public static void openVerifyIdActivity(Context context, String phoneNum, int from) {
        // Started from a plain Context, so no result comes back to the caller; this screen only
        // receives results from the screens it opens itself.
        Intent intent = new Intent(context, VerifyIdentityActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("phoneNum", phoneNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        // Registered here and unregistered in onDestroy; the two must stay paired.
        EventBus.getDefault().register(this);
        dataLoadEntity = new DataLoadEntity(mContext);
        // Reads the mode before initViews, because initViews and setPrivacy branch on from.
        getIntents();
        initViews();
        // Must run after initViews, which sets phoneIsValid and assigns ltvBtn and authCodeLayout.
        setBtnEnable();
        setPrivacy();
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
    protected Object getPvBuryParams() {
        // Clears the map and fills it again from the public params on every call, then returns
        // that same map.
        verifyPuryParams.clear();
        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        return verifyPuryParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result on request code 9 that carries data closes this screen; a null Intent keeps
            // it open.
            case 9:
                if (data != null) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 6);
            phoneNum = intent.getStringExtra("phoneNum");
            // hidePhone is only read, not defaulted, so it stays null when the extra is absent.
            hidePhone = intent.getStringExtra("hidePhone");
        }
        parserJsonParams();
    }

    private void parserJsonParams() {

        Intent intent = getIntent();

        try {

            // When present, the JSON extra overrides the plain extras read in getIntents; optInt
            // returns 0 when "from" is missing, which falls into the default branches elsewhere.
            if (intent.hasExtra("extrakey_jsonparam")) {

                String jsonParams = intent.getStringExtra("extrakey_jsonparam");

                // An empty JSON string keeps the values already taken from the plain extras.
                if (TextUtils.isEmpty(jsonParams)) return;

                JSONObject params = new JSONObject(jsonParams);

                from = params.optInt("from");
                hidePhone = params.optString("hidePhone");
                phoneNum = params.optString("phoneNum");
            }
        } catch (Exception e) {
            // A malformed JSON string is logged and skipped, leaving whatever fields were set
            // before the parse failed.
            e.printStackTrace();
        }
    }

    private void setTitle() {
        // Only mode 2 gets the change-phone title; every other value, including 0, gets the
        // change-password title.
        if (from == 2) {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_phone));
        } else if (from == 6) {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        } else if (from == 5) {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        } else {
            stbTitle.setCenterTitle(getString(R.string.text_title_change_pwd));
        }
    }

    private void initViews() {
        stbTitle = (SettingTitleBar) findViewById(R.id.stb_verify_title);
        setTitle();
        tvVerifyPhoneText = (TextView) findViewById(R.id.rv_verify_phone_text);
        phoneInputEdit = (PhoneInputEdit) findViewById(R.id.pie_verify_phone_num);
        // Phone validity reaches onValid, which updates phoneIsValid and the button states.
        phoneInputEdit.setValidCallback(this);
        phoneInputEdit.setPopuShowCallback(new PhoneInputEdit.PopuShowCallback() {
            @Override
            public void onShow(boolean isShow) {
                if (isShow) {
                    // Hides the soft keyboard whenever the phone input reports that its popup is
                    // showing.
                    InputMethodUtil.hideKeyboard(VerifyIdentityActivity.this);
                }
            }
        });
        phoneInputEdit.setEtFocusChangeCallback(new PhoneInputEdit.EtFocusChangeCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (from == 6) {
                    if (hasFocus) {
                        HashMap<String, String> hashMapshowBuryParams = new HashMap<>();
                    }
                }
            }
        });
        authCodeLayout = (AuthCodeLayout) findViewById(R.id.acl_verify_phone_code);
        authCodeLayout.setAuthCodeViewListener(this);
        authCodeLayout.setEtFocusChangeCallback(new AuthCodeLayout.EtFocusChangeCallback() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                if (from == 6) {
                    if (hasFocus) {
                        HashMap<String, String> hashMapshowBuryParams = new HashMap<>();
                    }
                } else if (from == 2) {
                    if (hasFocus) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    }
                } else if (from == 5) {
                    if (hasFocus) {
                        verifyPuryParams.clear();
                        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    }
                }
            }
        });
        ltvBtn = (LogInTextView) findViewById(R.id.tv_verify_btn);
        ltvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.hideKeyboard(VerifyIdentityActivity.this);
                // Only modes other than 2 and 5 require the agreement checkbox; mAgreementBtn is
                // assigned later in setPrivacy, but a click can only arrive once onCreate has
                // finished.
                if (from != 2 && from != 5 && !mAgreementBtn.isSelected()) {
                    XesToastUtils.showToast(getString(R.string.text_checked_agreement));
                    showBuryParams.clear();
                    showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    showBuryParams.put("m_toast_type", "2");
                    return;
                }
                if (from == 5) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                } else if (from == 2) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                } else if (from == 6) {
                    HashMap<String, String> hashMapIoClickBuryParams = new HashMap<>();
                }
                // Runs for every mode that passes the agreement check, whatever the mode branch
                // above did.
                checkPhone();
            }
        });
        TextView tvUpdateHelpCenter = (TextView) findViewById(R.id.tv_update_help_center);
        SpannableString indentityForgotString = new SpannableString(getString(R.string.text_no_update_help));
        // Colors the last four characters of the help text; this needs the string resource to be
        // at least four characters long, or setSpan gets a negative start.
        indentityForgotString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.COLOR_333333)), indentityForgotString.length() - 4,
                indentityForgotString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUpdateHelpCenter.setText(indentityForgotString);
        findViewById(R.id.ll_verify_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of modes 2, 5 and 6 picks its own chat link; any other mode passes the
                // empty string to StartPath.
                String url = "";
                if (from == 5) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    url = "https://app.example/polymerh5/app/#/chat?key=55";
                } else if (from == 2) {
                    verifyPuryParams.clear();
                    verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                    url = "https://app.example/polymerh5/app/#/chat?key=55";
                } else if (from == 6) {
                    HashMap<String, String> hashMapIoClickBuryParams = new HashMap<>();
                    url = "https://app.example/polymerh5/app/#/chat?key=54";
                }
                StartPath.start((Activity)mContext, url);
            }
        });

        // Modes 2 and 5 verify the account's existing phone, so the phone input is hidden and
        // phoneIsValid starts true; this enables the code view straight away.
        if (from == 2 || from == 5) {
            if (TextUtils.isEmpty(hidePhone)) {
                tvVerifyPhoneText.setText(getString(R.string.text_tips_check_phone));
                // The SDK is initialized before the user-info request is made.
                LoginTalAccUtils.initTalAccSDK();
                TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
                    @Override
                    public void onSuccess(TalAccResp.SafeInfoResp resp) {
                        if (resp != null) {
                            // A null, empty or "0" phone leaves the prompt without a number;
                            // otherwise the number is appended with its prefix removed.
                            if (!TextUtils.isEmpty(resp.phone) && !"0".equals(resp.phone)) {
                                tvVerifyPhoneText.append(removePhoneCode(resp.phone));
                            }
                        }
                    }
                });

            } else {
                tvVerifyPhoneText.setText(getString(R.string.text_send_sms_to_phone, hidePhone));
            }
            phoneInputEdit.setVisibility(View.GONE);
            phoneIsValid = true;
        } else {
            tvVerifyPhoneText.setText(getString(R.string.text_tips_check_phone));
            phoneInputEdit.setVisibility(View.VISIBLE);
            phoneIsValid = false;
            // In the other modes a phone number passed in by the caller fills the input in
            // advance.
            if(!TextUtils.isEmpty(phoneNum)){
                phoneInputEdit.setPhoneNumber(phoneNum);
            }
        }

    }


    private void setPrivacy() {

        mAgreementBtn = (ImageView) findViewById(R.id.fast_login_agreement_btn);
        mUserAgumentTv = (TextView) findViewById(R.id.fast_login_user_agreement);
        mUserAgreementLayout = findViewById(R.id.fast_login_agreement_layout);
        // Modes 2 and 5 hide the agreement row; the next-button check skips those modes too, so
        // the hidden checkbox never blocks them.
        if (from == 2 || from == 5) {
            mUserAgreementLayout.setVisibility(View.GONE);
        }
        mAgreementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the selected state that the next button reads as agreement.
                if (mAgreementBtn.isSelected()) {
                    mAgreementBtn.setSelected(false);
                } else {
                    mAgreementBtn.setSelected(true);
                }
            }
        });
        String userAgreementText = getResources().getString(R.string.text_fast_login_user_agreement);
        SpannableString spannableString = new SpannableString(userAgreementText);
        String keyWord = VipPrivacyConfig.XES_PRIVACY_USER_NAME;
        int startIndex = userAgreementText.indexOf(keyWord);
        // A link is added only when the keyword is found past index 0; the span covers exactly the
        // keyword's length.
        if (startIndex > 0) {
            int endIndex = startIndex + keyWord.length();
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.example/light-live-fe-static/next/agreement.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            spanCache.add(privacyCustomSpan);
            spannableString.setSpan(privacyCustomSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        int privacyIndex = userAgreementText.indexOf("《用户个人信息保护政策》");
        if (privacyIndex > 0) {
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.example/light-live-fe-static/next/privacy-Android.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            spanCache.add(privacyCustomSpan);
            // Twelve is the length of the bracketed policy title searched for above, so the span
            // covers the whole title.
            spannableString.setSpan(privacyCustomSpan, privacyIndex, privacyIndex + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int childInfoIndex = userAgreementText.indexOf("《儿童个人保护规则》");
        if (childInfoIndex > 0) {
            PrivacyCustomSpan privacyCustomSpan = new PrivacyCustomSpan(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipPrivacy.checkUserPrivacyFile("https://static.example/light-live-fe-static/next/childpolicy.html", mContext);
                }
            }, getResources().getColor(com.evrirex.parentsmeeting.base.R.color.COLOR_333333));
            spanCache.add(privacyCustomSpan);
            // Ten is the length of the bracketed children's rule title searched for above.
            spannableString.setSpan(privacyCustomSpan, childInfoIndex, childInfoIndex + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mUserAgumentTv.setText(spannableString);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        mUserAgumentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String removePhoneCode(String string) {
        if (!TextUtils.isEmpty(string)) {
            // Returns the text after the first ")", so "(44)12345" gives "12345". A string without
            // ")", or one whose ")" is the first character, gives "".
            int indexOf = string.indexOf(")");
            if (indexOf > 0) {
                return string.substring(indexOf + 1);
            }
        }
        return "";
    }

    /**
     * 校验原手机号 并且 跳入下一步
     */
    private void checkPhone() {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // In mode 6 this reads the typed prefix and number just before they are sent.
        setPhoneCodeNum();

        String type = null;
        // Maps mode to request type: 6 gives "4", 2 gives "5", 5 gives "6"; any other mode sends a
        // null type.
        if (from == 6) {
            type = "4";
            showBuryId = "click_23_06_004";
        } else if (from == 2) {
            type = "5";
            showBuryId = "show_26_06_003";
        } else if (from == 5) {
            type = "6";
            showBuryId = "show_26_07_005";
        }

        // The code sent is whatever authCodeLayout holds right now; the button is only enabled
        // once onInputCodeChange has reported it as valid.
        TalAccApiMethods.checkPhone(phoneCode, phoneNum, authCodeLayout.getAuthCode(), type, new RespTagCallback() {
            @Override
            public void onSuccess(String respTag) {
                if (from == 2) {
                    // The tag returned by the check is passed on to the next screen, which
                    // continues the flow with it.
                    BindingPhoneNumActivity.openBindingPhoneNumActivityForResult(VerifyIdentityActivity.this, respTag);
                } else if (from == 5) {
                    // Modes 5 and 6 both open ResetPwdActivity; only the last argument differs, 8
                    // for mode 5 and 6 for mode 6.
                    ResetPwdActivity.openResetPwdActivityForResult(VerifyIdentityActivity.this, phoneCode, phoneNum, respTag, 8);
                } else if (from == 6) {
                    ResetPwdActivity.openResetPwdActivityForResult(VerifyIdentityActivity.this, phoneCode, phoneNum, respTag, 6);
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onError(String result) {
                // The parent callback's error handling runs first; then a type-1 toast is recorded
                // and loading is ended.
                super.onError(result);
                showBuryParams.clear();
                showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
                showBuryParams.put("m_toast_type", "1");
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }
        });
    }

    /**
     * 设置下一步按钮的状态
     */
    private void setBtnEnable() {
        // The next button needs both a valid code and a valid phone; the code view itself depends
        // only on the phone.
        if (verifyCode && phoneIsValid) {
            ltvBtn.setEnabled(true);
        } else {
            ltvBtn.setEnabled(false);
        }
        if (phoneIsValid) {
            authCodeLayout.enableAuthCodeView();
        } else {
            authCodeLayout.disAbleAuthCodeView();
        }
    }

    private void setPhoneCodeNum() {
        // In modes 2 and 5 the phone input is hidden, so the launch extras keep phoneNum and
        // phoneCode is left untouched.
        if (from == 6) {
            phoneCode = phoneInputEdit.getPhonePrefix();
            phoneNum = phoneInputEdit.getPhoneNumber();
        }
    }

    @Override
    public void onValid(boolean isValid) {
        // Stores the phone input's validity, then refreshes the button and code view states.
        phoneIsValid = isValid;
        setBtnEnable();
    }

    @Override
    public void onClick(View v) {
        // Reads the typed number before sending so that mode 6 uses what was entered.
        setPhoneCodeNum();
        verifyPuryParams.clear();
        verifyPuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());

        showBuryParams.clear();
        showBuryParams.putAll(VipBuryParams.instance().getBuryPublicTwoParams());
        showBuryParams.put("m_toast_type", "1");
        String type = null;
        if(from == 2){
            type = "5";
            clickBuryId = "click_26_06_002";
            showBuryId = "show_26_06_003";
        }else if(from == 5){
            type = "6";
            clickBuryId = "click_26_08_002";
            showBuryId = "show_26_08_003";
        }else if(from == 6){
            type = "4";
            clickBuryId = "click_23_06_004";
            showBuryId = "show_23_06_005";
        }
        TalAccApiMethods.sendSmsCodeForCheck(this,phoneCode,phoneNum,type,new RespTagCallback(){
            @Override
            public void onSuccess(String respTag) {
                // The countdown starts only after the send succeeds; a failure records its result
                // text as wrong_type instead.
                authCodeLayout.startCountDow();
                verifyPuryParams.put("is_success", "1");
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                verifyPuryParams.put("is_success", "0");
                verifyPuryParams.put("wrong_type", result);
            }
        });
    }

    @Override
    public void onInputCodeChange(boolean isValid) {
        // Stores whether the entered code is valid; setBtnEnable then combines it with
        // phoneIsValid.
        verifyCode = isValid;
        setBtnEnable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
