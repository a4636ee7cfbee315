package com.garrora.user.fusion.manager;

import android.os.Handler;
import android.os.Looper;

import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the account SDK's requests, over the account paths of the server named by the system property
 * next.host (answers {"stat":1|0,"code","msg","data"}). Requests run in the background; callbacks come on the main
 * thread.
 */
class TalAccRequestApi implements ITalAccRequestApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final TalAccSession session;

    TalAccRequestApi(TalAccSession session) {
        this.session = session;
    }

    /** turns the answer's data into the callback's value */
    private interface Reader<T> {
        T read(JSONObject data);
    }

    @Override
    public void getUserSafeInfo(TalAccApiCallBack<TalAccResp.SafeInfoResp> callBack) {
        post("/stub-account/safe-info", new FormBody.Builder(), callBack, new Reader<TalAccResp.SafeInfoResp>() {
            @Override
            public TalAccResp.SafeInfoResp read(JSONObject data) {
                TalAccResp.SafeInfoResp resp = new TalAccResp.SafeInfoResp();
                // the SDK gives the phone with its area code, as (86)138****0001
                String phone = data.optString("phone");
                resp.phone = phone.isEmpty() ? "0" : "(86)" + phone;
                resp.password = data.optBoolean("password") ? "1" : "0";
                return resp;
            }
        });
    }

    @Override
    public void getAccountSharedInfo(TalAccReq.GetSharedInfoReq req, final TalAccApiCallBack<TalAccResp.AccountSharedInfoResp> callBack) {
        main(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new TalAccResp.AccountSharedInfoResp());
            }
        });
    }

    @Override
    public void sendSmsCode(String phoneCode, String phone, String type, TalAccApiCallBack<String> callBack) {
        String to = phone == null || phone.isEmpty() ? session.getPhone() : phone;
        post("/stub-account/sms/send", new FormBody.Builder().add("phone", to == null ? "" : to), callBack, null);
    }

    @Override
    public void loginBySmsCode(String phoneCode, final String phone, String smsCode, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        post("/stub-account/sms/login", new FormBody.Builder().add("phone", phone).add("smsCode", smsCode), callBack,
                new Reader<TalAccResp.TokenResp>() {
                    @Override
                    public TalAccResp.TokenResp read(JSONObject data) {
                        session.setPhone(phone);
                        return token(data);
                    }
                });
    }

    @Override
    public void loginByPassword(final String name, String password, TalAccApiCallBack<TalAccResp.TokenResp> callBack) {
        post("/stub-account/password/check", new FormBody.Builder().add("name", name).add("password", password), callBack,
                new Reader<TalAccResp.TokenResp>() {
                    @Override
                    public TalAccResp.TokenResp read(JSONObject data) {
                        session.setPhone(name.matches("1\\d{10}") ? name : null);
                        return token(data);
                    }
                });
    }

    @Override
    public void checkSmsCode(String phoneCode, String phone, final String smsCode, String type, TalAccApiCallBack<String> callBack) {
        String to = phone == null || phone.isEmpty() ? session.getPhone() : phone;
        // the server's reset and bind calls take the checked code again, so it is the tag
        post("/stub-account/sms/check", new FormBody.Builder().add("phone", to == null ? "" : to).add("smsCode", smsCode), callBack,
                new Reader<String>() {
                    @Override
                    public String read(JSONObject data) {
                        return smsCode;
                    }
                });
    }

    @Override
    public void resetPassword(String phoneCode, String phone, String tag, String password, TalAccApiCallBack<String> callBack) {
        String to = phone == null || phone.isEmpty() ? session.getPhone() : phone;
        post("/stub-account/password/reset", new FormBody.Builder().add("phone", to == null ? "" : to)
                .add("smsCode", tag == null ? "" : tag).add("password", password), callBack, null);
    }

    @Override
    public void bindPhone(String phoneCode, final String phone, String tag, String smsCode, TalAccApiCallBack<String> callBack) {
        post("/stub-account/phone/bind", new FormBody.Builder().add("tag", tag == null ? "" : tag).add("phone", phone).add("smsCode", smsCode), callBack,
                new Reader<String>() {
                    @Override
                    public String read(JSONObject data) {
                        session.setPhone(phone);
                        return phone;
                    }
                });
    }

    private static TalAccResp.TokenResp token(JSONObject data) {
        TalAccResp.TokenResp resp = new TalAccResp.TokenResp();
        resp.code = data.optString("code");
        return resp;
    }

    /** a reader of null answers the server's msg */
    private <T> void post(final String path, final FormBody.Builder body, final TalAccApiCallBack<T> callBack, final Reader<T> reader) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Request.Builder request = new Request.Builder().url(System.getProperty("next.host", "") + path).post(body.build());
                if (session.getToken() != null) {
                    request.header("tal_token", session.getToken());
                }
                T value = null;
                TalAccErrorMsg error;
                try (Response response = CLIENT.newCall(request.build()).execute()) {
                    JSONObject root = new JSONObject(response.body().string());
                    JSONObject data = root.optJSONObject("data");
                    if (root.optInt("stat") == 1) {
                        error = null;
                        value = reader == null ? (T) root.optString("msg") : reader.read(data == null ? new JSONObject() : data);
                    } else {
                        error = new TalAccErrorMsg(root.optInt("code"), root.optString("msg"));
                    }
                } catch (Exception e) {
                    error = new TalAccErrorMsg(-1, "网络出错，请稍后重试");
                }
                final T result = value;
                final TalAccErrorMsg failure = error;
                main(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(failure);
                        }
                    }
                });
            }
        });
    }

    private static void main(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
