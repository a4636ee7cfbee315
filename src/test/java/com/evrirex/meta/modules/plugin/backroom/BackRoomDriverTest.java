package com.evrirex.meta.modules.plugin.backroom;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's back button: mid-course it asks before leaving; in the last fifth of the course it opens the survey
 * page (once a day per live).
 */
@RunWith(AppTestRunner.class)
public class BackRoomDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @After
    public void tearDown() {
        ShareDataManager.getInstance().put("sys_client_alter_time", 0L, 1);
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void backAsksThenLeavesTheRoom() throws Exception {
        room.activity.findViewById(R.id.iv_business_back_room).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView leave = dialog.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_dialog_verify);
        assertEquals("退出", leave.getText().toString());
        leave.performClick();
        assertTrue(room.activity.isFinishing());
    }

    @Test
    public void backNearTheEndOpensTheSurveyOnce() throws Exception {
        // the client clock 40 minutes ahead: plan 702 (60 minutes, begun 10 minutes ago) is in its last fifth
        ShareDataManager.getInstance().put("sys_client_alter_time", 40 * 60 * 1000L, 1);
        room.activity.findViewById(R.id.iv_business_back_room).performClick();
        WebView page = find(room.activity.getWindow().getDecorView());
        assertNotNull(page);
        assertEquals(TestHosts.backend().baseUrl() + "/client/investigation?exitType=\"clickExit\"",
                shadowOf(page).getLastLoadedUrl());
        // the second back of the day asks to leave instead
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        room.activity.findViewById(R.id.iv_business_back_room).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
