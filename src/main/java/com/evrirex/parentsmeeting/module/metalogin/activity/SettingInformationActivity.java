/*
 * Screen where the user picks a gender and types a nickname, then sends both to the server and
 * copies the result into the cached user info. onCreate reads the intent into `checkSex` and
 * `from`, builds the views and listeners, and then either loads the current profile (edit mode) or
 * attaches the text watcher at once (create mode). The finish button starts disabled. The watcher
 * enables it while the nickname is non-empty, and in edit mode a gender switch also enables it.
 * `checkSex` is shared state: `checkMen`/`checkWomen` write it, and the submit path and
 * `saveInfoLocal` read it. `from` also decides the header layout and whether Back is swallowed.
 */
package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.common.widget.NextLoadView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardStateHelper;
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.config.Constant;
import com.evrirex.parentsmeeting.module.metalogin.entity.SettingInfoBean;
import com.evrirex.parentsmeeting.module.metalogin.entity.UserContentUserInfo;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 填写个人信息页
 */
public class SettingInformationActivity extends XesBaseActivity implements SoftKeyBoardStateHelper.OnSoftKeyBoardStateListener {

    // 男
    private static final int MEN = 1;
    // 女
    private static final int WOMEN = 2;

    /**
     * Holds MEN or WOMEN once initView has run. It starts from the intent, is overwritten by every
     * gender tap, and is the value sent to the server and stored locally.
     */
    private int checkSex; //默认是男1
    private NextLoadView nextLoadView;
    private View rlSexMen;
    private View rlSexWomen;
    private TextView tvSexMen;
    private TextView tvSexWomen;
    private ImageView ivSexMen;
    private ImageView ivSexWomen;
    private TextView tvCurrMen;
    private TextView tvCurrWomen;
    private EditText etNickName;
    private TextView tvNameTip;
    private SettingTitleBar stbTitleBar;
    private LinearLayout llTopText;
    private ScrollView scrollView;
    private TextView tvFinish;
    /**
     * Mode flag compared against the two Constant values; defaults to FROM_CHANGE_INFORMATION when
     * the intent has no "from" extra. Any other value gets neither mode's branches in onCreate or
     * initView.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_information);
        // Must run before initView, which reads `checkSex` and `from` to choose the initial gender
        // and the header layout.
        parserJsonParams();
        initView();
        // In edit mode the watcher is attached only inside initData's callbacks, after the
        // nickname has been prefilled. So setText does not fire it, and the button stays disabled
        // until the user edits the name or switches gender.
        if (from == Constant.FROM_CHANGE_INFORMATION) {
            // 修改资料
            initData();
        } else if (from == Constant.FROM_WITHOUT_INFORMATION) {
            // 创建角色
            etNickName.addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracking; onPause makes the same call with -1 in place of 1.
        XrsBury.basePvBury(null, this.getClass().getName(), 0, 1, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.basePvBury(null, this.getClass().getName(), 0, -1, null);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    /**
     * Reads `checkSex` (default 1) and `from` from plain extras. If "extrakey_jsonparam" is
     * present and non-empty, its "checkSex" field replaces the plain one, and it falls back to 1
     * when the JSON lacks it. Example: extra checkSex=2 with JSON "{}" gives 1. Malformed JSON is
     * caught, leaving the values already read.
     */
    private void parserJsonParams() {
        try {
            Intent intent = getIntent();
            checkSex = intent.getIntExtra("checkSex",1);
            from = intent.getIntExtra("from",Constant.FROM_CHANGE_INFORMATION);
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonParam)) {
                    // An empty JSON string keeps the plain-extra checkSex.
                    return;
                }
                JSONObject object = new JSONObject(jsonParam);
                checkSex = object.optInt("checkSex",1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        nextLoadView = findViewById(R.id.dlv_loading);
        rlSexMen = findViewById(R.id.rl_sex_men);
        rlSexWomen = findViewById(R.id.rl_sex_women);
        tvSexMen = findViewById(R.id.tv_sex_men);
        tvSexWomen = findViewById(R.id.tv_sex_women);
        ivSexMen = findViewById(R.id.iv_sex_men);
        ivSexWomen = findViewById(R.id.iv_sex_women);
        tvCurrMen = findViewById(R.id.tv_current_men);
        tvCurrWomen = findViewById(R.id.tv_current_women);
        etNickName = findViewById(R.id.et_nick_name);
        tvNameTip = findViewById(R.id.tv_name_tip);
        stbTitleBar = findViewById(R.id.stb_title);
        llTopText = findViewById(R.id.ll_top_text);
        scrollView = findViewById(R.id.sv_scroll);

        rlSexMen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Edit mode only: tapping the gender that is not currently selected enables finish
                // if a nickname exists, since a gender change alone is worth saving. This must be
                // tested before checkMen overwrites `checkSex`.
                if (from == Constant.FROM_CHANGE_INFORMATION && checkSex == WOMEN) {
                    if (etNickName.getText().toString().length() > 0) {
                        tvFinish.setEnabled(true);
                        tvFinish.setSelected(false);
                    }
                }
                checkMen();
                XrsBury.clickBury4id(getString(R.string.click_34_05_001), new HashMap<>());
            }
        });
        rlSexWomen.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Mirror of the men handler: the comparison uses the old `checkSex`, so it runs
                // before checkWomen.
                if (from == Constant.FROM_CHANGE_INFORMATION && checkSex == MEN) {
                    if (etNickName.getText().toString().length() > 0) {
                        tvFinish.setEnabled(true);
                        tvFinish.setSelected(false);
                    }
                }
                checkWomen();
                XrsBury.clickBury4id(getString(R.string.click_34_05_001), new HashMap<>());
            }
        });
        // Assigned after the gender listeners are created. Those listeners only touch it when
        // clicked, which is after initView returns.
        tvFinish = findViewById(R.id.tv_finish_btn);
        tvFinish.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Invalid characters turn the tip red in checkName, and no request is sent.
                if (checkName()) {
                    String nickName = etNickName.getText().toString();
                    Map<String, String> mapBury = new HashMap<>();
                    mapBury.put("user_name", nickName);
                    mapBury.put("user_gender", String.valueOf(checkSex));
                    XrsBury.clickBury4id(getString(R.string.click_34_05_002), mapBury);
                    // Each of the three callbacks below hides this loading view again.
                    nextLoadView.showLoadingView();
                    LoginHttpManager httpManager = new LoginHttpManager(mContext);
                    httpManager.metaUserUpdate(checkSex, nickName, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            nextLoadView.hideLoadingView();
                            if (from == Constant.FROM_WITHOUT_INFORMATION) {
                                XesToastUtils.showToast("角色创建成功");
                            } else if (from == Constant.FROM_CHANGE_INFORMATION) {
                                XesToastUtils.showToast("个人信息保存成功");
                            }
                            // A missing body leaves settingInfoBean null, and saveInfoLocal then
                            // skips the avatar update but still saves nickname and sex.
                            JSONObject jsonObject = responseEntity.getJsonObject();
                            SettingInfoBean settingInfoBean = null;
                            if (null != jsonObject) {
                                settingInfoBean = GsonUtils.fromJson(jsonObject.toString(), SettingInfoBean.class);
                            }
                            saveInfoLocal(settingInfoBean);
                            // Closes only after the local cache has been updated, so later screens
                            // read the new values.
                            finish();
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            nextLoadView.hideLoadingView();
                            try {
                                // Shows the "msg" field of the raw error body. If the body is not
                                // JSON or has no "msg", the generic network message is shown
                                // instead.
                                XesToastUtils.showToast(new JSONObject(responseEntity.getResult()).getString("msg"));
                            } catch (Exception e) {
                                XesToastUtils.showToast("网络出错，请稍后重试");
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            nextLoadView.hideLoadingView();
                            XesToastUtils.showToast(msg);
                        }
                    });
                }
            }
        });

        // Any value other than 2 selects men, so e.g. 0 or 3 from the intent becomes MEN here.
        if (checkSex == WOMEN) {
            checkWomen();
        } else {
            checkMen();
        }

        stbTitleBar.setCenterTitle("个人信息");

        // Create mode shows the intro text without a title bar; edit mode shows the title bar
        // instead.
        if (from == Constant.FROM_WITHOUT_INFORMATION) {
            // 创建角色
            llTopText.setVisibility(View.VISIBLE);
            stbTitleBar.setVisibility(View.GONE);
        } else if (from == Constant.FROM_CHANGE_INFORMATION) {
            // 修改资料
            llTopText.setVisibility(View.GONE);
            stbTitleBar.setVisibility(View.VISIBLE);
        }

        // Disabled and selected always change together here and in the watcher; selected=true goes
        // with the disabled state.
        tvFinish.setEnabled(false);
        tvFinish.setSelected(true);

        // Keyboard helpers act on the whole content view; the state listener routes keyBoardShow
        // to fullScroll.
        View view = findViewById(android.R.id.content);
        SoftKeyBoardUtils.assistActivity(this);
        SoftKeyBoardUtils.clickOtherHideKeyboard(this, (ViewGroup) view);
        SoftKeyBoardStateHelper.setListener(view, this);
    }

    private void initData() {
        LoginHttpManager httpManager = new LoginHttpManager(mContext);
        // On success with a body, the nickname and sex come from the server. On an empty body, an
        // error or a failure, setInfoByLocal fills from the cache instead. Every branch attaches
        // the watcher only after filling the field.
        httpManager.updateUserInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                if (entity == null || entity.getJsonObject() == null) {
                    setInfoByLocal();
                    etNickName.addTextChangedListener(textWatcher);
                    return;
                }

                UserContentUserInfo userInfo = JSON.parseObject(entity.getJsonObject().toString(), UserContentUserInfo.class);
                // An empty server nickname leaves the field as it was.
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    etNickName.setText(userInfo.getNickname());
                }
                if (!TextUtils.isEmpty(userInfo.getSex())) {
                    // Only "2" changes the selection; any other sex string keeps the gender that
                    // initView chose from the intent.
                    if ("2".equals(userInfo.getSex())) {
                        checkWomen();
                    }
                }
                etNickName.addTextChangedListener(textWatcher);
            }

            @Override
            public void onPmError(ResponseEntity entity) {
                setInfoByLocal();
                etNickName.addTextChangedListener(textWatcher);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                setInfoByLocal();
                etNickName.addTextChangedListener(textWatcher);
            }
        });
    }

    /**
     * Updates text colours, backgrounds, icons and the "current" label for men, and records MEN.
     * checkWomen is its exact mirror. Together they are the only writers of `checkSex` after
     * parsing.
     */
    private void checkMen() {
        tvSexMen.setTextColor(Color.parseColor("#2580FF"));
        tvSexWomen.setTextColor(Color.parseColor("#666666"));
        rlSexMen.setBackgroundResource(R.drawable.shape_sex_check_yes);
        rlSexWomen.setBackgroundResource(R.drawable.shape_sex_check_no);
        ivSexMen.setImageResource(R.drawable.meta_login_men_yes);
        ivSexWomen.setImageResource(R.drawable.meta_login_women_no);
        tvCurrMen.setVisibility(View.VISIBLE);
        tvCurrWomen.setVisibility(View.GONE);
        checkSex = MEN;
    }

    private void checkWomen() {
        tvSexMen.setTextColor(Color.parseColor("#666666"));
        tvSexWomen.setTextColor(Color.parseColor("#2580FF"));
        rlSexMen.setBackgroundResource(R.drawable.shape_sex_check_no);
        rlSexWomen.setBackgroundResource(R.drawable.shape_sex_check_yes);
        ivSexMen.setImageResource(R.drawable.meta_login_men_no);
        ivSexWomen.setImageResource(R.drawable.meta_login_women_yes);
        tvCurrMen.setVisibility(View.GONE);
        tvCurrWomen.setVisibility(View.VISIBLE);
        checkSex = WOMEN;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks only emptiness; character validation is deferred to checkName when finish is
            // tapped.
            if (s.length() == 0) {
                tvFinish.setEnabled(false);
                tvFinish.setSelected(true);
            } else {
                tvFinish.setEnabled(true);
                tvFinish.setSelected(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {}
    };

    private boolean checkName() {
        // 只允许汉字、字母和数字
        String pat = "[^\u4e00-\u9fa5a-zA-Z0-9]";
        String nickName = etNickName.getText().toString();
        Pattern pattern = Pattern.compile(pat);
        Matcher matcher = pattern.matcher(nickName);
        if (matcher.find()) {
            tvNameTip.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_E02020));
            return false;
        } else {
            tvNameTip.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_999999));
            return true;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 创建角色页面(来自登录注册流程) 不需响应返回事件
        if (from == Constant.FROM_WITHOUT_INFORMATION && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Scrolls to the bottom after a 100 ms delay, giving the layout time to shrink for the
     * keyboard. The offset is content height minus viewport height, clamped at 0. Example: 1800 −
     * 1200 scrolls to 600; content of 1000 in a 1200 view stays at 0.
     */
    private void fullScroll() {
        if(null == scrollView){
            return;
        }
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View contentView = scrollView.getChildAt(0);
                if (scrollView == null || contentView == null) {
                    return;
                }
                int off = contentView.getMeasuredHeight() - scrollView.getHeight();
                if (off < 0) {
                    off = 0;
                }
                scrollView.scrollTo(0, off);
            }
        }, 100);
    }

    @Override
    public void keyBoardHide(int keyboardHeight) {
    }

    @Override
    public void keyBoardShow(int keyboardHeight) {
        fullScroll();
    }

    /**
     * Fills from the cached profile; with no cached entity nothing changes. Only sex 2 switches
     * the selection, so any other value keeps the current one.
     */
    private void setInfoByLocal() {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (null != myUserInfoEntity) {
            if (!TextUtils.isEmpty(myUserInfoEntity.getNickName())) {
                etNickName.setText(myUserInfoEntity.getNickName());
            }

            if (myUserInfoEntity.getSex() == WOMEN) {
                checkWomen();
            }
        }
    }

    /**
     * Merges the submitted values into the cached profile and persists it. The nickname is written
     * only when it is non-empty and differs from the cached one. The avatar comes from the
     * response's default_avatar_url when present, and sex is always overwritten with `checkSex`.
     */
    private void saveInfoLocal(SettingInfoBean settingInfoBean) {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        String nickName = etNickName.getText().toString();

        if (!TextUtils.isEmpty(nickName)) {
            if (!TextUtils.equals(nickName,myUserInfoEntity.getNickName())){
                myUserInfoEntity.setNickName(nickName);
            }
        }

        if (null != settingInfoBean && !TextUtils.isEmpty(settingInfoBean.getDefault_avatar_url())) {
            myUserInfoEntity.setHeadImg(settingInfoBean.getDefault_avatar_url());
        }

        myUserInfoEntity.setSex(checkSex);

        UserBll.getInstance().saveMyUserInfo(myUserInfoEntity);
    }
}
