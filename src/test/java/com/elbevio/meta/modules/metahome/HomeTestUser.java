package com.elbevio.meta.modules.metahome;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.next.TestHosts;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: a logged-in user (token from the stand-in backend) with the privacy consent given, and a wait that
 * runs the main looper until the app's HTTP answers have arrived.
 */
public final class HomeTestUser {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HomeTestUser() {
    }

    /** logs in 13800000001 as the app keeps it: a saved MyUserInfoEntity with the backend's token */
    public static void login() throws Exception {
        ShareDataManager.getInstance().put("xes_app_privacy_look_up", 2, ShareDataManager.SHAREDATA_APP);
        String code = post("/stub-account/password/check", new FormBody.Builder().add("name", "13800000001").add("password", "abc123"))
                .getString("code");
        JSONObject user = post("/api/login/V1/App/getToken", new FormBody.Builder().add("code", code));
        MyUserInfoEntity entity = new MyUserInfoEntity();
        entity.setTalToken(user.getString("tal_token"));
        entity.setStuId(user.getString("user_id"));
        entity.setNickName(user.getString("nickname"));
        entity.setRealName(user.getString("realname"));
        entity.setSex(user.getInt("sex"));
        UserBll.getInstance().saveMyUserInfo(entity);
    }

    public static void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    private static JSONObject post(String path, FormBody.Builder body) throws Exception {
        Request request = new Request.Builder().url(TestHosts.backend().baseUrl() + path).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return new JSONObject(response.body().string()).getJSONObject("data");
        }
    }

    /** runs the main looper until the condition holds (at most 5 s) */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
