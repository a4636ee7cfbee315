package com.evrirex.meta.modules.plugin.audiorecord;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.abilities.recorder.audio.TestMicrophone;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.meta.modules.plugin.audiorecord.view.NextAudioRecordPannelView;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unity's push-to-talk panel: a held take is recorded as MP3, uploaded and its URL given to Unity. */
@RunWith(AppTestRunner.class)
public class NextAudioRecorderDriverTest {
    /** layer III bit rates (kbit/s) by index, MPEG-1 and MPEG-2 */
    private static final int[][] KBPS = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[][] RATES = {{44100, 48000, 32000}, {22050, 24000, 16000}};

    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;
    private View panel;

    @Before
    public void setUp() throws Exception {
        room = entry.enter();
    }

    @After
    public void tearDown() {
        TestMicrophone.silence();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Unity shows the panel; the menu keeps a hidden one of the same kind, so this finds the shown one */
    private View show() {
        UnityPlayer.engineCall(71, "buss.audiorecord.show", "{\"isAutoUpload\":true}");
        ShadowLooper.idleMainLooper();
        return shown(room.activity.getWindow().getDecorView());
    }

    private static View shown(View view) {
        if (view instanceof NextAudioRecordPannelView
                && view.findViewById(R.id.ll_live_business_audiorecord_container).getVisibility() == View.VISIBLE) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** walks the MP3 frame by frame (MPEG-1/2 layer III headers) and checks that its last frame ends where it ends */
    private static void assertWholeFrames(byte[] mp3) {
        int at = 0;
        while (at < mp3.length) {
            assertTrue("no frame at " + at + " of " + mp3.length, at + 4 <= mp3.length
                    && (mp3[at] & 0xFF) == 0xFF && (mp3[at + 1] & 0xF6) == 0xF2);
            int v = (mp3[at + 1] & 0x08) != 0 ? 0 : 1;
            int kbps = KBPS[v][(mp3[at + 2] >> 4) & 0xF];
            int rate = RATES[v][(mp3[at + 2] >> 2) & 3];
            at += (v == 0 ? 144000 : 72000) * kbps / rate + ((mp3[at + 2] >> 1) & 1);
        }
        assertEquals("the last frame is cut short", mp3.length, at);
    }

    @Test
    public void pushToTalkRecordsAnMp3UploadsItAndGivesUnityItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        panel = show();
        assertNotNull(panel);
        int from = UnityPlayer.sent().size();

        TestMicrophone.say(1000);
        View button = panel.findViewById(R.id.iv_live_business_audiorecord_start);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("{\"status\":1}", PluginTestRoom.sentResult(from, "buss.audiorecord.status"));
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP);

        PluginTestRoom.waitFor(() -> PluginTestRoom.sentResult(from, "buss.audiorecord.record") != null);
        JSONObject record = new JSONObject(PluginTestRoom.sentResult(from, "buss.audiorecord.record"));
        assertEquals(1, record.getInt("status"));
        // the uploaded file is the MP3, whole frames to its end
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(record.getString("url")).build()).execute()) {
            byte[] mp3 = response.body().bytes();
            assertTrue(mp3.length > 1000);
            assertWholeFrames(mp3);
        }
        // and the file record went to the backend
        PluginTestRoom.waitFor(() -> TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString()
                .contains(record.getString("url")));
    }

    @Test
    public void withoutTheMicrophoneAPressShowsThePromptAndACancelledTakeIsDropped() throws Exception {
        panel = show();
        View button = panel.findViewById(R.id.iv_live_business_audiorecord_start);
        View prompt = panel.findViewById(R.id.iv_live_business_audiorecord_permission);
        int from = UnityPlayer.sent().size();
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertNull(PluginTestRoom.sentResult(from, "buss.audiorecord.status"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        room.activity.onActivityResult(202, 0, null);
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
        assertNull(PluginTestRoom.sentResult(from, "buss.audiorecord.record"));

        // Unity records since; the cancelled take's 30 s limit stops nothing
        UnityPlayer.engineCall(72, "api.audiorecord.start", "{\"isAutoUpload\":false}");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                reads.incrementAndGet();
                return sizeInBytes;
            }
        });
        PluginTestRoom.waitFor(() -> reads.get() > 0);
        UnityPlayer.engineCall(73, "api.audiorecord.stop", "{}");
    }
}
