package com.evrirex.meta.modules.plugin.signin;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.base.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SignInDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();

    @Test
    public void theSceneAsksForTheMicrophoneAndClassOverIsAnnounced() throws Exception {
        // storage granted, microphone not: half a second after the room's scene loads the student is asked for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginTestRoom room = entry.enter();
        PluginTestRoom.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开启麦克风权限可以使用语音聊天等功能，不开启则无法和老师进行连麦",
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_verify).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(room.activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));

        final List<String> events = new ArrayList<>();
        SignInDriver driver = (SignInDriver) room.driver(SignInDriver.class);
        PluginEventBus.register(driver, ISignInKey.EVENT_KEY, data -> events.add(data.getOperation()));
        PluginEventBus.register(driver, "event_course", data -> events.add(data.getOperation()));
        room.dispatchIrc("classmode", new JSONObject("{\"classmode\":{\"classmode\":\"classover\"}}"));
        PluginTestRoom.waitFor(() -> events.size() >= 2);
        assertEquals(Arrays.asList(ISignInKey.CLASS_OVER, "end_course"), events);
    }
}
