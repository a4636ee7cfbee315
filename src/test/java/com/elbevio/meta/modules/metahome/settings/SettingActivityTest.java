package com.elbevio.meta.modules.metahome.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metahome.HomeTestUser;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.about.AboutActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, about (links, the update check against the backend) and logout.
 */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        HomeTestUser.login();
    }

    @After
    public void tearDown() {
        HomeTestUser.logout();
    }

    @Test
    public void aboutOpensLinksAndChecksForUpdates() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // logged in: 个人信息, line, 帐号与安全, line, 收集清单, line, 共享清单, line, 关于
        assertEquals(9, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        activity.findViewById(R.id.tv_about_user_policy).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://static.example/next/agreement.html", browser.getStringExtra("url"));

        // the installed version (10305) is the backend's latest
        activity.findViewById(R.id.ll_check_update).performClick();
        HomeTestUser.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutAfterConfirmClearsTheUser() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_item_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppBll.getInstance().isAlreadyLogin());
        dialog.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_dialog_verify).performClick();
        assertFalse(AppBll.getInstance().isAlreadyLogin());
        assertTrue(settings.isFinishing());
    }
}
