package com.evrirex.meta.modules.plugin.audiorecord;

import android.Manifest;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.abilities.recorder.audio.TestMicrophone;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class NextAudioRecorderDriverTest {
    private final List<View> shown = new ArrayList<>();
    private NextAudioRecorderDriver driver;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStorage storage = RtcTestRoom.enter();
        driver = new NextAudioRecorderDriver(RoomProvider.of(app, storage, shown).provider,
                RtcTestRoom.pluginBundle(NextAudioRecorderDriver.class.getName(), "view_audio_record"));
    }

    @After
    public void tearDown() {
        driver.onDestroy();
        TestMicrophone.silence();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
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

    @Test
    public void pushToTalkRecordsAnMp3UploadsItAndGivesUnityItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driver.onUnityMessage("plugin.audiorecord.show", "{\"isAutoUpload\":true}");
        View panel = shown.get(0);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_live_business_audiorecord_container).getVisibility());
        int from = UnityPlayer.sent().size();

        TestMicrophone.say(1000);
        View button = panel.findViewById(R.id.iv_live_business_audiorecord_start);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("{\"status\":1}", sent(from, "buss.audiorecord.status"));
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP);

        String result = null;
        for (int i = 0; i < 200 && result == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            result = sent(from, "buss.audiorecord.record");
            Thread.sleep(20);
        }
        assertNotNull(result);
        JSONObject record = new JSONObject(result);
        assertEquals(1, record.getInt("status"));
        // the uploaded file is the MP3: it starts with an MPEG audio frame header
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(record.getString("url")).build()).execute()) {
            byte[] mp3 = response.body().bytes();
            assertTrue(mp3.length > 1000);
            assertEquals((byte) 0xFF, mp3[0]);
            assertEquals(0xE0, mp3[1] & 0xE0);
        }
        // and the file record went to the backend
        for (int i = 0; i < 100 && TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        String kept = TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString();
        assertTrue(kept, kept.contains(record.getString("url")));
    }

    @Test
    public void withoutTheMicrophoneAPressShowsThePromptAndACancelledTakeIsDropped() throws Exception {
        driver.onUnityMessage("plugin.audiorecord.show", "{\"isAutoUpload\":true}");
        View panel = shown.get(0);
        View button = panel.findViewById(R.id.iv_live_business_audiorecord_start);
        View prompt = panel.findViewById(R.id.iv_live_business_audiorecord_permission);
        int from = UnityPlayer.sent().size();
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertNull(sent(from, "buss.audiorecord.status"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        driver.onActivityResult(202, 0, null);
        assertEquals(View.GONE, prompt.getVisibility());
        TestMicrophone.say(1000);
        touch(button, MotionEvent.ACTION_DOWN);
        Thread.sleep(200);
        touch(button, MotionEvent.ACTION_CANCEL);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("{\"status\":2}", new JSONObject(UnityPlayer.sent().get(UnityPlayer.sent().size() - 1)[2]).getString("Result"));
        assertNull(sent(from, "buss.audiorecord.record"));
    }
}
