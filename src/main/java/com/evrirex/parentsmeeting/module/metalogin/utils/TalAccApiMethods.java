package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.app.Activity;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.parentsmeeting.module.metalogin.callback.RespTagCallback;

/**
 * 账号 SDK 的验证码、改密码和绑定手机请求。type：4 忘记密码，5 更换手机，6 修改密码
 */
public class TalAccApiMethods {

    public static void sendSmsCodeForCheck(Activity activity, String phoneCode, String phoneNum, String type, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode(phoneCode, phoneNum, type, new TagCallBack(callback));
    }

    /** 校验验证码，成功时给出下一步用的标识 */
    public static void checkPhone(String phoneCode, String phoneNum, String authCode, String type, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().checkSmsCode(phoneCode, phoneNum, authCode, type, new TagCallBack(callback));
    }

    public static void resetPassword(String phoneCode, String phoneNum, String respTag, String password, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().resetPassword(phoneCode, phoneNum, respTag, password, new TagCallBack(callback));
    }

    public static void bindPhone(String phoneCode, String phoneNum, String respTag, String authCode, RespTagCallback callback) {
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().bindPhone(phoneCode, phoneNum, respTag, authCode, new TagCallBack(callback));
    }

    private static class TagCallBack extends TalAccApiCallBack<String> {
        private final RespTagCallback callback;

        TagCallBack(RespTagCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String tag) {
            callback.onSuccess(tag);
        }

        @Override
        public void onError(TalAccErrorMsg errorMsg) {
            callback.onError(errorMsg.getMsg());
        }
    }
}
