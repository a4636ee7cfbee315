package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.module.metalogin.R;
import com.evrirex.parentsmeeting.module.metalogin.http.LoginHttpManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.login;
import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page as the home page (from 0, create role) and the settings (from 1, edit) route to it.
 */
@RunWith(AppTestRunner.class)
public class SettingInformationActivityTest {

    @After
    public void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    @Test
    public void createRoleSendsSexAndNicknameSavesAndFinishes() throws Exception {
        login("13800000002", "abc123");
        SettingInformationActivity activity = open(0);
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("星星");
        activity.findViewById(R.id.rl_sex_women).performClick();
        assertTrue(activity.findViewById(R.id.tv_finish_btn).isEnabled());
        activity.findViewById(R.id.tv_finish_btn).performClick();

        waitFor(activity::isFinishing);
        assertEquals("角色创建成功", ShadowToast.getTextOfLatestToast());
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        assertEquals("星星", user.getNickName());
        assertEquals(2, user.getSex());
        final JSONObject[] remote = new JSONObject[1];
        new LoginHttpManager(RuntimeEnvironment.getApplication()).updateUserInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                remote[0] = responseEntity.getJsonObject();
            }
        });
        waitFor(() -> remote[0] != null);
        assertEquals("星星", remote[0].getString("nickname"));
        assertEquals(2, remote[0].getInt("sex"));
        // the backend's data is shared by all tests: the name goes back
        final boolean[] restored = new boolean[1];
        new LoginHttpManager(RuntimeEnvironment.getApplication()).metaUserUpdate(2, "小红", new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                restored[0] = true;
            }
        });
        waitFor(() -> restored[0]);
    }

    @Test
    public void nicknameWithOtherCharactersIsRefusedAndBackIsBlockedOnCreate() throws Exception {
        login("13800000002", "abc123");
        SettingInformationActivity activity = open(0);
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("星星!");
        activity.findViewById(R.id.tv_finish_btn).performClick();
        assertEquals(activity.getResources().getColor(R.color.COLOR_E02020),
                ((TextView) activity.findViewById(R.id.tv_name_tip)).getCurrentTextColor());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editModeFillsTheNicknameFromTheBackend() throws Exception {
        login("13800000001", "abc123");
        SettingInformationActivity activity = open(1);
        EditText nickName = activity.findViewById(R.id.et_nick_name);
        waitFor(() -> nickName.length() > 0);
        // unchanged, so there is nothing to save yet
        assertFalse(activity.findViewById(R.id.tv_finish_btn).isEnabled());
    }

    private static SettingInformationActivity open(int from) {
        Activity host = Robolectric.setupActivity(Activity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        EvriRexRouter.startModule(host, "/login/settingInformationActivity", bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SettingInformationActivity.class, intent).setup().get();
    }
}
