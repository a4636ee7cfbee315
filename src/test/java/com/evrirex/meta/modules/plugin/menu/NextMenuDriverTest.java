package com.evrirex.meta.modules.plugin.menu;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.abilities.recorder.audio.TestMicrophone;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's voice input: held speech is recognised into the chat and its recording goes to Unity. */
@RunWith(AppTestRunner.class)
public class NextMenuDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room = entry.enter();
    }

    @After
    public void tearDown() {
        TestMicrophone.silence();
    }

    /** holds the menu's voice button for ms of real time (the microphone runs in real time), then does action */
    private static void holdVoiceButton(String recordType, int ms, String action) throws Exception {
        UnityPlayer.engineCall(61, "buss.menu.audiochat", "{\"action\":\"press_down\",\"recordType\":\"" + recordType + "\"}");
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        UnityPlayer.engineCall(62, "buss.menu.audiochat", "{\"action\":\"" + action + "\",\"recordType\":\"" + recordType + "\"}");
    }

    @Test
    public void theChatListFollowsUnityAfterAChatlistCall() throws Exception {
        View list = room.activity.findViewById(R.id.rcl_live_business_halfbody_msg);
        ViewGroup audioList = room.activity.findViewById(R.id.rcl_live_business_audio_halfbody_msg);
        UnityPlayer.engineCall(63, "buss.menu.chatlist", "{\"isShow\":true,\"type\":\"system\"}");
        UnityPlayer.engineCall(64, "buss.menu.chatlist", "{\"isShow\":false}");
        PluginTestRoom.waitFor(() -> list.getVisibility() == View.GONE);
        UnityPlayer.engineCall(65, "buss.menu.recordinglist", "[{\"name\":\"小明\"},{\"name\":\"小红\"}]");
        PluginTestRoom.waitFor(() -> audioList.getVisibility() == View.VISIBLE && audioList.getChildCount() == 2);
    }

    @Test
    public void spokenInputIsRecognisedIntoTheChatAndItsRecordingGoesToUnity() throws Exception {
        int from = UnityPlayer.sent().size();
        TestMicrophone.say(800);
        holdVoiceButton("normal", 1200, "press_up");
        PluginTestRoom.waitFor(() -> room.chatMessages().contains("语音") && PluginTestRoom.sentResult(from, "buss.menu.audiochat") != null);

        assertEquals("{\"status\":1}", PluginTestRoom.sentResult(from, "buss.audiorecord.status"));
        // the recogniser's text for 800 ms of speech goes to the chat
        assertTrue(room.chatMessages(), room.chatMessages().contains("我：语音800毫秒"));
        JSONObject record = new JSONObject(PluginTestRoom.sentResult(from, "buss.menu.audiochat"));
        assertEquals(1, record.getInt("status"));
        assertTrue(record.getString("url").endsWith(".mp3"));
    }

    @Test
    public void silenceGivesTheNoSoundHintAndNothingInTheChat() throws Exception {
        TestMicrophone.silence();
        holdVoiceButton("normal", 700, "press_up");
        PluginTestRoom.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未检测到任何声音，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(room.chatMessages().contains("语音"));
    }

    @Test
    public void aCancelledInputSendsNothing() throws Exception {
        TestMicrophone.say(800);
        holdVoiceButton("normal", 1200, "cancel");
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertFalse(room.chatMessages(), room.chatMessages().contains("语音"));
    }

    @Test
    public void voiceInputOverRtcRecognisesTheTeamChannelsMicrophoneIntoTheChat() throws Exception {
        // the teacher's command turns the student's microphone on in the team channel (audio only)
        UnityPlayer.engineCall(63, "buss.teamserver.send", "{\"commandMod\":0,\"rtcCommands\":[{\"stuId\":"
                + room.storage().getUserInfo().getId() + ",\"rtcSwitch\":1}]}");
        TestMicrophone.say(800);
        holdVoiceButton("rtc", 1200, "press_up");
        // the recording of what the channel captured goes to file recognition, its text to the chat: the
        // recogniser answers the file's size, over 8000 bytes for more than half a second at 128 kbit/s
        PluginTestRoom.waitFor(() -> room.chatMessages().contains("我：语音文件"));
        Matcher size = Pattern.compile("语音文件(\\d+)字节").matcher(room.chatMessages());
        assertTrue(size.find());
        assertTrue(room.chatMessages(), Integer.parseInt(size.group(1)) > 8000);
    }
}
