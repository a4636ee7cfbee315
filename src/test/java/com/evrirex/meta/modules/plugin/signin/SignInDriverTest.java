package com.evrirex.meta.modules.plugin.signin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SignInDriverTest {

    @Test
    public void classOverIsAnnouncedAndTheSceneAsksForTheMicrophone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SignInDriver driver = new SignInDriver(RoomProvider.of(activity, RtcTestRoom.enter(), new ArrayList<View>()).provider,
                RtcTestRoom.pluginBundle(SignInDriver.class.getName(), "none"));
        final List<String> events = new ArrayList<>();
        PluginEventBus.register(driver, ISignInKey.EVENT_KEY, data -> events.add(data.getOperation()));
        PluginEventBus.register(driver, "event_course", data -> events.add(data.getOperation()));

        driver.onMessage("classmode", "{\"classmode\":{\"classmode\":\"classover\"}}");
        assertEquals(Arrays.asList(ISignInKey.CLASS_OVER, "end_course"), events);

        // storage granted, microphone not: half a second after the scene loads the student is asked for it
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.onUnityMessage("sceneDidLoad", "");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("开启麦克风权限可以使用语音聊天等功能，不开启则无法和老师进行连麦",
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_verify).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
    }
}
