package com.evrirex.parentsmeeting.modules.launch.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LaunchActivityTest {
    private static final String PRIVACY_KEY = "sp_has_privacy_show_click_2";
    private static final String LOOK_UP_KEY = "xes_app_privacy_look_up";

    private LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int sp(String key) {
        return ShareDataManager.getInstance().getInt(key, 0, ShareDataManager.SHAREDATA_APP);
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunShowsPrivacyScreenAndWritesNothing() {
        LaunchActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stub_launch_privacy_layout).getVisibility());
        assertEquals("用户隐私协议", ((TextView) activity.findViewById(R.id.tv_xes_common_privacy_title)).getText().toString());
        Spanned message = (Spanned) ((TextView) activity.findViewById(R.id.tv_spash_privacy_message)).getText();
        assertEquals(3, message.getSpans(0, message.length(), ClickableSpan.class).length);
        assertEquals(0, sp(PRIVACY_KEY));
        assertEquals(0, sp(LOOK_UP_KEY));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeThenYouthConfirmStoresConsentAndGoesOn() {
        LaunchActivity activity = launch();
        activity.findViewById(R.id.rl_splash_privacy_verify).performClick();
        assertEquals(2, sp(LOOK_UP_KEY));
        Dialog youth = dialog();
        assertEquals(activity.getString(R.string.privacy_younger_message), text(youth, R.id.tv_dialog_message));
        click(youth, R.id.tv_dialog_verify);
        assertEquals(2, sp(PRIVACY_KEY));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void youthDialogRefusedTwiceQuits() {
        LaunchActivity activity = launch();
        activity.findViewById(R.id.rl_splash_privacy_verify).performClick();
        click(dialog(), R.id.tv_dialog_cancel);
        Dialog again = dialog();
        assertEquals(activity.getString(R.string.privacy_younger_message_again), text(again, R.id.tv_dialog_message));
        click(again, R.id.tv_dialog_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(0, sp(PRIVACY_KEY));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void disagreeOffersBrowseOnlyOrQuit() {
        LaunchActivity activity = launch();
        activity.findViewById(R.id.rl_splash_privacy_cancel).performClick();
        Dialog tour = dialog();
        assertEquals("仅浏览", text(tour, R.id.tv_dialog_verify));
        assertEquals("退出APP", text(tour, R.id.tv_dialog_cancel));
        Spanned message = (Spanned) ((TextView) tour.findViewById(R.id.tv_dialog_message)).getText();
        assertEquals(3, message.getSpans(0, message.length(), ClickableSpan.class).length);
        click(tour, R.id.tv_dialog_verify);
        assertEquals(1, sp(LOOK_UP_KEY));
        assertEquals(activity.getString(R.string.privacy_younger_message), text(dialog(), R.id.tv_dialog_message));

        LaunchActivity quitting = launch();
        quitting.findViewById(R.id.rl_splash_privacy_cancel).performClick();
        click(dialog(), R.id.tv_dialog_cancel);
        assertTrue(quitting.isFinishing());
        assertEquals(1, sp(LOOK_UP_KEY));
        assertEquals(0, sp(PRIVACY_KEY));
    }

    @Test
    public void agreementLinkOpensItsPageInTheBrowser() {
        LaunchActivity activity = launch();
        TextView messageView = activity.findViewById(R.id.tv_spash_privacy_message);
        Spanned message = (Spanned) messageView.getText();
        int at = message.toString().indexOf("《用户个人信息保护政策》");
        message.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(messageView);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://static.launch.example/next/privacy-Android.html", browser.getStringExtra("url"));
    }

    @Test
    public void returningRunRoutesWithoutDialogs() {
        ShareDataManager.getInstance().put(PRIVACY_KEY, 2, ShareDataManager.SHAREDATA_APP);
        // logged out
        LaunchActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.stub_launch_privacy_layout).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // logged in, but the login flow never finished: logged out again and sent to sign in
        MyUserInfoEntity user = new MyUserInfoEntity();
        user.setTalToken("token");
        UserBll.getInstance().saveMyUserInfo(user);
        activity = launch();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserBll.getInstance().getTalToken());

        // logged in with the login flow finished: home
        UserBll.getInstance().saveMyUserInfo(user);
        ShareDataManager.getInstance().put("process_finish_tag_key", true, ShareDataManager.SHAREDATA_APP);
        activity = launch();
        assertEquals("com.elbevio.meta.modules.metahome.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashOpensLoginThatGoesHomeAfterwards() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent login = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.evrirex.parentsmeeting.module.metalogin.view.impl.LoginActivity", login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("openHome", false));
        assertTrue(splash.isFinishing());
    }
}
