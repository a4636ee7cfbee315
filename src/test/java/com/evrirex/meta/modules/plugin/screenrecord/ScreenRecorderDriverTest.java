package com.evrirex.meta.modules.plugin.screenrecord;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.evrirex.meta.abilities.recorder.screen.service.ScreenRecordFrontService;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ScreenRecorderDriverTest {
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private Activity activity;

    private static void addEncoder(String name, MediaFormat format) {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(format).setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]);
        if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
            capabilities.setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(capabilities.build()).build());
    }

    @Before
    public void setUp() throws Exception {
        // the device's H.264 and AAC encoders
        addEncoder("c2.android.avc.encoder", MediaFormat.createVideoFormat("video/avc", 1920, 1080));
        addEncoder("c2.android.aac.encoder", MediaFormat.createAudioFormat("audio/mp4a-latm", 16000, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = entry.enter().activity;
    }

    @Test
    public void unityRecordsTheScreenAndTheRecordingIsUploadedAndFiled() throws Exception {
        final int from = UnityPlayer.sent().size();
        UnityPlayer.engineCall(71, "api.screenrecord.start", "{\"unityWidth\":1920,\"unityHeight\":1080}");
        // the system's screen-capture consent, its answer coming back to the room
        PluginTestRoom.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(257, consent.requestCode);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        PluginTestRoom.waitFor(() -> PluginTestRoom.sentSince(from).contains("api.screenrecord.start"));
        assertTrue(PluginTestRoom.sentSince(from), PluginTestRoom.sentSince(from).contains("\\\"status\\\":1"));

        // the capture service gets the consent, the encoder settings and the file to write
        Intent start = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(ScreenRecordFrontService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getSerializableExtra("videoConfig").toString().contains("c2.android.avc.encoder"));
        File video = new File(start.getStringExtra("savePath"));
        // the service starts in the foreground; without a device there is no projection, so it records nothing
        ScreenRecordFrontService service = Robolectric.buildService(ScreenRecordFrontService.class, start).create().startCommand(0, 1).get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在录制课堂画面", foreground.extras.getString(Notification.EXTRA_TEXT));

        // what the recorder writes, and its stop notice when the service is stopped
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        UnityPlayer.engineCall(72, "api.screenrecord.stop", "{\"needUpload\":true,\"needSubmit\":true}");
        ShadowLooper.idleMainLooper();
        assertEquals(ScreenRecordFrontService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        PluginEventBus.onEvent("SCREEN_RECORD_STOP", PluginEventData.obtainData(ScreenRecordFrontService.class, "unity_loaded"));

        for (int i = 0; i < 100 && TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString().indexOf(video.getName()) < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        String filed = TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString();
        assertTrue(filed, filed.contains("/stub-cloud/files/next/screenrecord/" + video.getName()));
        assertTrue(filed, filed.contains("\"file_type\":4") && filed.contains("\"course_id\":301"));
        // and Unity gets the uploaded file's address
        assertTrue(PluginTestRoom.sentSince(from), PluginTestRoom.sentSince(from).contains("screenrecord\\/" + video.getName()));
    }
}
