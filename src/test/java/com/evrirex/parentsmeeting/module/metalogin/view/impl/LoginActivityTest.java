package com.evrirex.parentsmeeting.module.metalogin.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.elbevio.meta.modules.metahome.MainActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.activity.SettingInformationActivity;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.click;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.getCodeButton;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.input;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen as LoginEnter.openLogin starts it: one-tap unavailable, SMS-code login, password login.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    private static final StubBackend backend = TestHosts.backend();

    @Before
    public void setUp() throws Exception {
        LoginTalAccUtils.initTalAccSDK();
        // the app-wide controller keeps the Application of the test that first loaded it
        Field context = LoginProcessController.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(LoginProcessController.getInstance(), RuntimeEnvironment.getApplication());
    }

    @After
    public void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    @Test
    public void opensOnSmsScreenWhenOneTapIsUnavailable() {
        LoginActivity activity = open();
        Fragment fast = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(LoginActivity.TYPE_FASH));
        assertTrue(fast instanceof FastLoginFragment && fast.isVisible());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(LoginActivity.TYPE_PASSWORD)));
        // the one-tap screen did not open and nothing else started
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginSavesUserAndGoesHome() throws Exception {
        smsLogin("13800000002");
        waitFor(() -> ShareDataManager.getInstance().getBoolean("process_finish_tag_key", false, ShareDataManager.SHAREDATA_APP));
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        assertEquals("10002", user.getStuId());
        assertTrue(!TextUtils.isEmpty(UserBll.getInstance().getTalToken()));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.elbevio.meta.modules.metahome.MainActivity", home.getComponent().getClassName());
    }

    @Test
    public void smsLoginWithNewNumberReachesTheProfileScreen() throws Exception {
        smsLogin("13900000009");
        waitFor(() -> AppBll.getInstance().isAlreadyLogin());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SettingInformationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(0, next[0].getIntExtra("from", -1));
    }

    @Test
    public void smsLoginNeedsAgreementAndRightCode() throws Exception {
        LoginActivity activity = open();
        View page = fragmentView(activity, LoginActivity.TYPE_FASH);
        String code = requestCode(page, "13800000002");
        input(page.findViewById(R.id.fast_login_auto_code)).setText("000000".equals(code) ? "111111" : "000000");
        page.findViewById(R.id.fast_login_btn).performClick();
        assertEquals(activity.getString(R.string.text_checked_agreement), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.fast_login_agreement_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.fast_login_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(UserBll.getInstance().getTalToken()));
        assertEquals(View.GONE, activity.findViewById(R.id.dlv_loading).getVisibility());
    }

    @Test
    public void passwordLoginRejectsWrongPasswordThenLogsInAndIsRemembered() throws Exception {
        LoginActivity activity = open();
        click(fragmentView(activity, LoginActivity.TYPE_FASH), activity.getString(R.string.text_fast_login_password));
        shadowOf(Looper.getMainLooper()).idle();
        View page = fragmentView(activity, LoginActivity.TYPE_PASSWORD);
        input(page.findViewById(R.id.spw_user_name)).setText("13800000001");
        input(page.findViewById(R.id.spw_user_pwd)).setText("wrong1");
        page.findViewById(R.id.pwd_login_agreement_brn).performClick();
        page.findViewById(R.id.tv_login_btn).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(UserBll.getInstance().getTalToken()));

        input(page.findViewById(R.id.spw_user_pwd)).setText("abc123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.tv_login_btn).performClick();
        waitFor(() -> ShareDataManager.getInstance().getBoolean("process_finish_tag_key", false, ShareDataManager.SHAREDATA_APP));
        assertEquals("10001", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        // the next login screen starts on the password login
        assertEquals(2, AppBll.getInstance().getLoginType());
        assertTrue(open().getSupportFragmentManager().findFragmentByTag(String.valueOf(LoginActivity.TYPE_PASSWORD)).isVisible());
    }

    /** as the home page's login entry opens it */
    private static LoginActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginEnter.openLogin(host, true, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View fragmentView(LoginActivity activity, int type) {
        return activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(type)).getView();
    }

    /** logs in on the SMS page as a user types and taps */
    private static void smsLogin(String phone) throws Exception {
        View page = fragmentView(open(), LoginActivity.TYPE_FASH);
        input(page.findViewById(R.id.fast_login_auto_code)).setText(requestCode(page, phone));
        page.findViewById(R.id.fast_login_agreement_btn).performClick();
        page.findViewById(R.id.fast_login_btn).performClick();
    }

    /** types the phone, taps 获取验证码 and answers the code the backend sent */
    private static String requestCode(View page, String phone) throws Exception {
        String before = backend.smsCode(phone);
        input(page.findViewById(R.id.fast_login_phone_input)).setText(phone);
        getCodeButton(page.findViewById(R.id.fast_login_auto_code)).performClick();
        waitFor(() -> backend.smsCode(phone) != null && !backend.smsCode(phone).equals(before));
        return backend.smsCode(phone);
    }
}
