package com.elbevio.meta.modules.metahome;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Test helper: a user logged in through the app's own login (which also records the privacy consent), and a wait
 * that runs the main looper until the app's HTTP answers have arrived.
 */
public final class HomeTestUser {
    private HomeTestUser() {
    }

    /** logs in 13800000001 as LoginTestUtil.login does: the account SDK's password check, then the token exchange */
    public static void login() throws Exception {
        LoginTestUtil.login("13800000001", "abc123");
    }

    public static void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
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
