package com.evrirex.parentsmeeting.module.metalogin;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessBll;
import com.evrirex.parentsmeeting.module.metalogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the login module: waiting for the backend's answers on the main looper, typing into the
 * login widgets, and logging in through the app's own token exchange.
 */
public final class LoginTestUtil {

    private LoginTestUtil() {
    }

    /** runs the main looper until the condition holds (answers come from the backend's threads) */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** the first EditText inside a login widget */
    public static EditText input(View widget) {
        if (widget instanceof EditText) {
            return (EditText) widget;
        }
        if (widget instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) widget).getChildCount(); i++) {
                EditText found = input(((ViewGroup) widget).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** taps the view (inside view) that shows the text */
    public static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** the "获取验证码" button of an AuthCodeLayout (its last child) */
    public static View getCodeButton(ViewGroup authCodeLayout) {
        return authCodeLayout.getChildAt(authCodeLayout.getChildCount() - 1);
    }

    /** password check by the account SDK, then the app's token exchange (LoginProcessBll.realLogin) */
    public static MyUserInfoEntity login(String phone, String password) throws Exception {
        final String[] code = new String[1];
        TalAccApiFactory.getTalAccRequestApi().loginByPassword(phone, password, new TalAccApiCallBack<TalAccResp.TokenResp>() {
            @Override
            public void onSuccess(TalAccResp.TokenResp tokenResp) {
                code[0] = tokenResp.code;
            }
        });
        waitFor(() -> code[0] != null);
        final boolean[] done = new boolean[1];
        new LoginProcessBll(new LoginHttpManager(RuntimeEnvironment.getApplication())).realLogin(code[0], null, null,
                new LoginProcessCallback<String, String>() {
                    @Override
                    public void onSuccess(String successData) {
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(String failData) {
                    }
                }, LoginProcessBll.ILoginType.PWD_LOGIN);
        waitFor(() -> done[0]);
        return UserBll.getInstance().getMyUserInfoEntity();
    }
}
