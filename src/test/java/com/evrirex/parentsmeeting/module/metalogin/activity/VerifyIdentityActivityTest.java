package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.stub.server.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.getCodeButton;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.input;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.login;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity check: forgotten password (from 6, phone typed) on to the new password, and phone change (from 2,
 * the account's masked phone) on to binding the new phone.
 */
@RunWith(AppTestRunner.class)
public class VerifyIdentityActivityTest {
    private static final StubBackend backend = TestHosts.backend();

    @After
    public void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
        TalAccApiFactory.getTalAccSession().logout(0);
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCheck() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        VerifyIdentityActivity.openVerifyIdActivity(host, "13800000002", 6);
        VerifyIdentityActivity verify = Robolectric.buildActivity(VerifyIdentityActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        verify.findViewById(R.id.fast_login_agreement_btn).performClick();
        input(verify.findViewById(R.id.acl_verify_phone_code)).setText(sendCode(verify.findViewById(R.id.acl_verify_phone_code), "13800000002"));
        verify.findViewById(R.id.tv_verify_btn).performClick();

        waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(ResetPwdActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(9, next.requestCode);
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next.intent).setup().get();
        input(reset.findViewById(R.id.spw_reset_pwd)).setText("new789");
        reset.findViewById(R.id.tv_reset_pwd_btn).performClick();
        waitFor(reset::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        shadowOf(verify).receiveResult(next.intent, Activity.RESULT_OK, shadowOf(reset).getResultIntent());
        assertTrue(verify.isFinishing());

        assertEquals("10002", login("13800000002", "new789").getStuId());
        // the backend's data is shared by all tests: the password goes back
        String tag = backend.smsCode("13800000002");
        final boolean[] restored = new boolean[1];
        TalAccApiFactory.getTalAccRequestApi().resetPassword("86", "13800000002", tag, "abc123", new TalAccApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                restored[0] = true;
            }
        });
        waitFor(() -> restored[0]);
    }

    @Test
    public void phoneChangeChecksTheAccountPhoneThenOpensBinding() throws Exception {
        login("13800000001", "abc123");
        Activity host = Robolectric.setupActivity(Activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);
        EvriRexRouter.startModule(host, "/fusionlogin/verifyIdentity", bundle);
        VerifyIdentityActivity verify = Robolectric.buildActivity(VerifyIdentityActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        TextView tip = verify.findViewById(R.id.rv_verify_phone_text);
        waitFor(() -> tip.getText().toString().endsWith("138****0001"));
        assertEquals(View.GONE, verify.findViewById(R.id.pie_verify_phone_num).getVisibility());

        String code = sendCode(verify.findViewById(R.id.acl_verify_phone_code), "13800000001");
        input(verify.findViewById(R.id.acl_verify_phone_code)).setText("000000".equals(code) ? "111111" : "000000");
        verify.findViewById(R.id.tv_verify_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).peekNextStartedActivityForResult());

        input(verify.findViewById(R.id.acl_verify_phone_code)).setText(code);
        verify.findViewById(R.id.tv_verify_btn).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        Intent toBinding = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(BindingPhoneNumActivity.class.getName(), toBinding.getComponent().getClassName());

        // the bind carries the checked code of the old phone: another one is refused
        BindingPhoneNumActivity refused = bind(new Intent(toBinding).putExtra("respTag", code + "0"), "13900000009");
        waitFor(() -> "原手机号未验证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        BindingPhoneNumActivity binding = bind(toBinding, "13900000009");
        waitFor(binding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertEquals("10001", login("13900000009", "abc123").getStuId());
        // the backend's data is shared by all tests: the phone goes back
        final boolean[] restored = new boolean[2];
        TalAccApiFactory.getTalAccRequestApi().sendSmsCode("86", "13800000001", "5", new TalAccApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                restored[1] = true;
            }
        });
        waitFor(() -> restored[1]);
        TalAccApiFactory.getTalAccRequestApi().bindPhone("86", "13800000001", backend.smsCode("13900000009"),
                backend.smsCode("13800000001"), new TalAccApiCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        restored[0] = true;
                    }
                });
        waitFor(() -> restored[0]);
    }

    /** types the new phone, asks for its code and binds with it */
    private static BindingPhoneNumActivity bind(Intent intent, String phone) throws Exception {
        BindingPhoneNumActivity binding = Robolectric.buildActivity(BindingPhoneNumActivity.class, intent).setup().get();
        input(binding.findViewById(R.id.pie_binding_phone_num)).setText(phone);
        input(binding.findViewById(R.id.acl_binding_phone_code)).setText(sendCode(binding.findViewById(R.id.acl_binding_phone_code), phone));
        binding.findViewById(R.id.tv_binding_phone_btn).performClick();
        return binding;
    }

    /** taps 获取验证码 in the code field and answers the code the backend sent to the phone */
    private static String sendCode(ViewGroup authCodeLayout, String phone) throws Exception {
        String before = backend.smsCode(phone);
        getCodeButton(authCodeLayout).performClick();
        waitFor(() -> backend.smsCode(phone) != null && !backend.smsCode(phone).equals(before));
        return backend.smsCode(phone);
    }
}
