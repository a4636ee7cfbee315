package com.garrora.user.fusion.manager;

import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

/**
 * Stand-in for the account SDK's requests: SMS codes, logins that give a login code, the account's phone and
 * password.
 */
public interface ITalAccRequestApi {

    void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack);

    void getAccountSharedInfo(TalAccReq.GetSharedInfoReq req, TalAccApiCallBack<TalAccResp.AccountSharedInfoResp> callBack);

    /** sends an SMS code; an empty phone means the logged-in account's own phone */
    void sendSmsCode(String phoneCode, String phone, String type, TalAccApiCallBack<String> callBack);

    void loginBySmsCode(String phoneCode, String phone, String smsCode, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    void loginByPassword(String name, String password, TalAccApiCallBack<TalAccResp.TokenResp> callBack);

    /** checks an SMS code; answers the tag that the next step (reset password, bind phone) passes on */
    void checkSmsCode(String phoneCode, String phone, String smsCode, String type, TalAccApiCallBack<String> callBack);

    void resetPassword(String phoneCode, String phone, String tag, String password, TalAccApiCallBack<String> callBack);

    void bindPhone(String phoneCode, String phone, String tag, String smsCode, TalAccApiCallBack<String> callBack);
}
