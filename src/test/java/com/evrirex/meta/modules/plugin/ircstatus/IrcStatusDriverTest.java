package com.evrirex.meta.modules.plugin.ircstatus;

import android.app.Dialog;
import android.widget.TextView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat connection watchdog: a lost connection shows the loading ring after 3 s and, still lost after 15 s, a
 * dialog that leaves the room; a connection back in time clears both.
 */
@RunWith(AppTestRunner.class)
public class IrcStatusDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @Test
    public void lostConnectionShowsLoadingThenLeaves() throws Exception {
        room.dispatchIrc("local_net_status", new JSONObject().put("status", 1));
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertNotNull(room.activity.findViewById(R.id.iv_live_business_loading));
        ShadowLooper.idleMainLooper(12000, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView leave = dialog.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_dialog_verify);
        assertEquals("确定退出", leave.getText().toString());
        leave.performClick();
        assertTrue(room.activity.isFinishing());
    }

    @Test
    public void connectionBackInTimeClearsTheWatch() throws Exception {
        room.dispatchIrc("local_net_status", new JSONObject().put("status", 1));
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        room.dispatchIrc("local_net_status", new JSONObject().put("status", 4));
        ShadowLooper.idleMainLooper(15000, TimeUnit.MILLISECONDS);
        assertNull(room.activity.findViewById(R.id.iv_live_business_loading));
        // other plugins may show their own dialogs (the sign-in's permission prompt); the watchdog's is not shown
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView verify = dialog.findViewById(com.evrirex.parentsmeeting.base.R.id.tv_dialog_verify);
            assertTrue(!dialog.isShowing() || verify == null || !"确定退出".equals(verify.getText().toString()));
        }
    }
}
