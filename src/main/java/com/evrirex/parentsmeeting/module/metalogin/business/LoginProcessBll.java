/*
 * Runs the account side of a login: it sends the login request with a user-agent string and a
 * stored register channel key. On success it hands the returned token to the session API, stores
 * the user, binds analytics and broadcasts the login, then reports the code type to the caller.
 * updateUserInfo then fetches the profile, and innelUpdateUserInfo merges it into the stored user
 * entity. buryLogin turns each success or failure into a tracking event. The static openQuickLogin
 * and getAccountSharedData need no instance.
 */
package com.evrirex.parentsmeeting.module.metalogin.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.ITalAccSessionApi;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.widget.BackUpTokenUtil;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.unifylog.UnifyLog;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.metalogin.entity.UserContentUserInfo;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginResponseParser;
import com.evrirex.parentsmeeting.module.metalogin.utils.BroadcastUtils;
import com.evrirex.parentsmeeting.module.metalogin.utils.TalAccQuickLoginMethods;
import com.evrirex.parentsmeeting.module.metalogin.view.impl.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginProcessBll extends BaseBll {
    private LoginHttpManager mHttpManager;
    /**
     * Session API fetched once per instance; realLogin gives it the new token, reads the identity
     * mode from it, and logs out through it when the token is refused.
     */
    private ITalAccSessionApi mAccSessionApi;

    public static final String TYPE_CHANGE_PWD = "1";//修改密码
    public static final String TYPE_FORGET_PWD = "2";//忘记密码
    public static final String TYPE_CHANGE_PHONE = "3";//变更手机

    public LoginProcessBll(LoginHttpManager httpManager) {
        super(ContextManager.getContext());
        mHttpManager = httpManager;
        mAccSessionApi = TalAccApiFactory.getTalAccSession();
    }


    /**
     * 一键登录
     */
    public static void openQuickLogin(Context context, final String sourceUrl) {
        // A new helper is built on each call, so this class keeps no quick-login state.
        TalAccQuickLoginMethods talAccQuickLoginMethods = new TalAccQuickLoginMethods(context);
        talAccQuickLoginMethods.openQuickLogin(sourceUrl);
    }

    /**
     * Login kinds passed to realLogin and used by buryLogin to pick the event id; TAL_LOGIN has no
     * case there, so logins of that kind send no login event.
     */
    public interface ILoginType {
        int PWD_LOGIN = 3;//密码登录
        int AUTO_CODE_LOGIN = 2;//验证码登录
        int ONE_KEY_LOGIN = 1;//一键登录
        int TAL_LOGIN = 4;
    }

    /**
     * Sends the code, source URL, user agent, register channel key and options; callback gets the
     * code type as text on success, and the server message, the error message or an empty string
     * on failure.
     */
    public void realLogin(String code, String sourceUrl, Map<String, String> options, final LoginProcessCallback<String, String> callback, final int loginType) {
        String registerChannelKey = "";
        if (mShareDataManager != null) {
            String spKey = "xes_common_huawei_split_package_register_channel_key";
            // The key is empty when shared data is missing or the key is unset; after any
            // successful login it is overwritten with "-1", so later logins send "-1".
            registerChannelKey = mShareDataManager.getString(spKey, "", ShareDataManager.SHAREDATA_APP);
        }
        mHttpManager.requestRealLogin(code, sourceUrl, getUserAgent(), registerChannelKey, options, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A null response fails with an empty message and, unlike the other failure paths,
                // records no login event.
                if (null != responseEntity) {
                    MyUserInfoEntity myUserEntity = LoginResponseParser.userInfoParser(responseEntity);
                    if (myUserEntity != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("is_new_user", myUserEntity.getIs_new_user() + "");
                        XrsBury.clickBury4id("click_34_10_001", params);
                        // If the session API refuses the returned token, the session is logged out
                        // and the login fails before any user data is stored.
                        if (!mAccSessionApi.setModifiedToken(myUserEntity.getTalToken())) {
                            mAccSessionApi.logout(0);
                            callback.onFailure("");
                            return;
                        }
                        UnifyLog.getSyslog().user_id = myUserEntity.getStuId();
                        BackUpTokenUtil.setToken(myUserEntity.getTalToken());
                        // These steps share one try: an exception in any of them skips the rest
                        // and is only reported, and the login is still reported as a success
                        // below.
                        try {
                            mShareDataManager.put("xes_app_privacy_look_up", 2, ShareDataManager.SHAREDATA_APP, true);
                            // The per-user store is set up for this user id before the entity is
                            // saved, and the role comes from the session identity mode so the
                            // saved entity carries it.
                            AppBll.getInstance().initUserSp(myUserEntity.getStuId());
                            myUserEntity.setRole(mAccSessionApi.getIdentityMode());
                            UserBll.getInstance().saveMyUserInfo(myUserEntity);
                            UmsAgent.bindUserid(UserBll.getInstance().getMyUserInfoEntity().getStuId());
                            UmsAgent.bindUserName(AppBll.getInstance().getAppInfoEntity().getLoginUserName());
                            BroadcastUtils.sendLoginBroadcast(BaseApplication.getContext());
                            AppBll.getInstance().initDatabase();
                        } catch (Exception e) {
                            CrashReport.postCatchedException(new Exception("LoginExcepiton", e));
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "loginProcess", "realLogin:" + e);
                        }
                        // Success is reported before the channel key is cleared and before the
                        // profile request is sent.
                        callback.onSuccess(String.valueOf(myUserEntity.getCode_type()));
                        if (mShareDataManager != null) {
                            String spKey = "xes_common_huawei_split_package_register_channel_key";
                            String registerChannelKey = mShareDataManager.getString(spKey, "", ShareDataManager.SHAREDATA_APP);
                            // Example: a stored key "abc" becomes "-1"; an empty key or one
                            // already "-1" is left as it is.
                            if (!TextUtils.isEmpty(registerChannelKey) && !"-1".equals(registerChannelKey)) {
                                mShareDataManager.put(spKey, "-1", ShareDataManager.SHAREDATA_APP);
                            }
                        }
                        // Profile fetch with no callback; its result only updates the stored user.
                        updateUserInfo(null);
                        buryLogin(loginType, "1", myUserEntity);

                    } else {
                        // A response that does not parse into a user fails with an empty message
                        // and a failure event.
                        callback.onFailure("");
                        buryLogin(loginType, "2", null);
                    }
                } else {
                    callback.onFailure("");
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onFailure(responseEntity.getErrorMsg());
                buryLogin(loginType, "2", null);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onFailure(msg);
                buryLogin(loginType, "2", null);

            }
        });
    }

    /**
     * Sends one show-event per attempt: result "1" for success and "2" for failure, the nickname
     * only when a user is given, and device_up_to_max from LoginActivity.loginLimitStatus (1 gives
     * "0", 2 gives "1", any other value leaves it out). The event id is a string resource chosen
     * by login type, and exceptions are caught so tracking cannot change the login outcome.
     */
    private void buryLogin(int loginType, String result, MyUserInfoEntity myUserEntity) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("login_status", result);
            if (myUserEntity != null) {
                params.put("user_name", myUserEntity.getNickName());
            }
            if (LoginActivity.loginLimitStatus == 1) {
                params.put("device_up_to_max", "0");
            } else if (LoginActivity.loginLimitStatus == 2) {
                params.put("device_up_to_max", "1");
            }
            switch (loginType) {
                case ILoginType.ONE_KEY_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_02_001), params);
                    break;
                case ILoginType.AUTO_CODE_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_03_002), params);
                    break;
                case ILoginType.PWD_LOGIN:
                    XrsBury.showBury4id(mContext.getString(R.string.click_34_04_001), params);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the fetched profile through innelUpdateUserInfo, then passes the realname edit flag
     * and its two tip texts to callBack when one is given. Only success is overridden, so callBack
     * hears nothing on error, on failure or on a response without a JSON object.
     */
    public void updateUserInfo(AbstractBusinessDataCallBack callBack) {
        mHttpManager.updateUserInfo(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    UserContentUserInfo userInfo = JSON.parseObject(responseEntity.getJsonObject().toString(), UserContentUserInfo.class);
                    innelUpdateUserInfo(userInfo);
                    if (callBack != null) {
                        callBack.onDataSucess(userInfo.getIs_realname_mod(), userInfo.getRealname_mod_tips(), userInfo.getRealname_cannot_mod_tips());
                    }
                }
            }
        });
    }

    /**
     * 获取账号共享信息数据
     */
    public static void getAccountSharedData(String type, String phone, String phoneCode, final LoginProcessCallback<LoginAccountShareEntity, String> callback) {
        LoginTalAccUtils.initTalAccSDK();

        TalAccReq.GetSharedInfoReq req = new TalAccReq.GetSharedInfoReq();
        req.type = type;
        // An empty phone or phone code leaves that request field unset instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(phone)) {
            req.phone = phone;
        }
        if (!TextUtils.isEmpty(phoneCode)) {
            req.phone_code = phoneCode;
        }

        TalAccApiFactory.getTalAccRequestApi().getAccountSharedInfo(req, new TalAccApiCallBack<TalAccResp.AccountSharedInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.AccountSharedInfoResp accountSharedInfoResp) {
                // A null response counts as a failure with a fixed data-error message.
                if (accountSharedInfoResp != null) {
                    callback.onSuccess(new LoginAccountShareEntity(accountSharedInfoResp));
                } else {
                    callback.onFailure("数据异常");
                }
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
                callback.onFailure(talAccErrorMsg.getMsg());
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void innelUpdateUserInfo(UserContentUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Edits are applied on top of the currently stored user entity and only saved by commit
        // below.
        MyUserInfoEntity myUserEntity = UserBll.getInstance().getMyUserInfoEntity();

        //保存基本信息=======
        try {
            // Integer.parseInt on the sex field throws on a null or non-numeric value; the catch
            // then skips commit, so none of these fields are saved. Example: sex "1" gives 1,
            // while sex "" drops the whole update.
            UserInfoEdit userInfoEdit = UserInfoEdit.edit(myUserEntity)
                    .setStuId(userInfo.getUser_id())
                    .setSex(Integer.parseInt(userInfo.getSex()))
                    .setNickName(userInfo.getNickname())
                    .setRealName(userInfo.getRealname())
                    .setEnglishName(userInfo.getEn_name())
                    .setGradeCode(String.valueOf(userInfo.getGrade_id()))
                    .setGradeName(userInfo.getGrade_name())
                    .setAreaCode(userInfo.getProvince_id())
                    .setAreaName(userInfo.getProvince_name())
                    .setHeadImg(userInfo.getDefault_avatar_url())
                    .setCityCode(userInfo.getCity_id())
                    .setCityName(userInfo.getCity_name());
            boolean isUpdarDatabase = false;
            // The user name is only filled when the server sends one and the stored entity has
            // none: a stored empty name and a server name "abc" save "abc" and reinitialise the
            // database after commit, while an existing name is never overwritten.
            if (!TextUtils.isEmpty(userInfo.getName()) && TextUtils.isEmpty(UserBll.getInstance().getMyUserInfoEntity().getUserName())) {
                isUpdarDatabase = true;
                userInfoEdit.setUserName(userInfo.getName());
            }
            //存起来
            userInfoEdit.commit();
            if (isUpdarDatabase) {
                AppBll.getInstance().initDatabase();
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentDebug(BaseApplication.getContext(),
                    "LoginProcessBll", e.toString());
        }
    }


    /**
     * 获取USerAgent实例
     */
    private String getUserAgent() {
        // Builds a space-separated string that skips any empty part; version 1.0 on device X with
        // OS 10 gives "client/android appVersion/1.0 deviceName/X sysVersion/10".
        StringBuffer userAgent = new StringBuffer("client/android");
        String appVersion = AppUtils.getAppVersionName(BaseApplication.getContext()) + "";
        String devieName = DeviceInfo.getDeviceName();
        String sysVersion = DeviceInfo.getOsVersion();
        if (!TextUtils.isEmpty(appVersion)) {
            userAgent.append(" appVersion/" + appVersion);
        }
        if (!TextUtils.isEmpty(devieName)) {
            userAgent.append(" deviceName/" + devieName);
        }
        if (!TextUtils.isEmpty(sysVersion)) {
            userAgent.append(" sysVersion/" + sysVersion);
        }
        return userAgent.toString();
    }
}
