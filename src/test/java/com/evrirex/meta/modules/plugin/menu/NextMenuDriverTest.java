package com.evrirex.meta.modules.plugin.menu;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.evrirex.meta.abilities.recorder.audio.TestMicrophone;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.meta.modules.eventkeys.chat.IMessageKey;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NextMenuDriverTest {
    private NextMenuDriver driver;
    /** what the chat was asked to show and send */
    private final List<String> chat = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driver = new NextMenuDriver(RoomProvider.of(app, RtcTestRoom.enter(), new ArrayList<View>()).provider,
                RtcTestRoom.pluginBundle(NextMenuDriver.class.getName(), "view_audio_record"));
        // the menu sets up speech recognition on its own thread as it loads; the student presses later
        Thread.sleep(300);
        PluginEventBus.register(driver, IMessageKey.MESSAGE_PROVIDER, data -> {
            if (IMessageKey.addAndSendMessage.equals(data.getOperation())) {
                chat.add(data.getString(IMessageKey.msg));
            }
        });
    }

    @After
    public void tearDown() {
        driver.onDestroy();
        TestMicrophone.silence();
    }

    /** what the app sent to Unity under api since index from, or null */
    private static String sent(int from, String api) throws Exception {
        List<String[]> sent = UnityPlayer.sent();
        for (int i = from; i < sent.size(); i++) {
            JSONObject message = new JSONObject(sent.get(i)[2]);
            if (api.equals(message.optString("API"))) {
                return message.getString("Result");
            }
        }
        return null;
    }

    /** holds the menu's voice button for ms of real time (the microphone runs in real time) */
    private void holdVoiceButton(int ms) throws Exception {
        driver.onUnityMessage("buss.menu.audiochat", "{\"action\":\"press_down\",\"recordType\":\"normal\"}");
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        driver.onUnityMessage("buss.menu.audiochat", "{\"action\":\"press_up\",\"recordType\":\"normal\"}");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void spokenInputIsRecognisedIntoTheChatAndItsRecordingGoesToUnity() throws Exception {
        int from = UnityPlayer.sent().size();
        TestMicrophone.say(800);
        holdVoiceButton(1200);
        waitFor(() -> !chat.isEmpty() && sent(from, "buss.menu.audiochat") != null);

        assertEquals("{\"status\":1}", sent(from, "buss.audiorecord.status"));
        // the recogniser's text for 800 ms of speech goes to the chat
        assertEquals("[语音800毫秒]", chat.toString());
        JSONObject record = new JSONObject(sent(from, "buss.menu.audiochat"));
        assertEquals(1, record.getInt("status"));
        assertTrue(record.getString("url").endsWith(".mp3"));
    }

    @Test
    public void silenceGivesTheNoSoundHintAndNothingInTheChat() throws Exception {
        TestMicrophone.silence();
        holdVoiceButton(700);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals("未检测到任何声音，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isEmpty());
    }
}
