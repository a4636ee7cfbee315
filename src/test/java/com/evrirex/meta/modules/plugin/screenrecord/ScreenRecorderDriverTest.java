package com.evrirex.meta.modules.plugin.screenrecord;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;

import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.abilities.recorder.screen.service.ScreenRecordFrontService;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.http.bean.CourseInfoBean;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ScreenRecorderDriverTest {
    private Activity activity;
    private ScreenRecorderDriver driver;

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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataStorage storage = RtcTestRoom.enter();
        // the course of the room, as the live controller keeps it from the enter data
        storage.setCourseInfo(GsonUtils.fromJson("{\"id\":501,\"name\":\"少年创境·太空\"}", CourseInfoBean.class));
        driver = new ScreenRecorderDriver(RoomProvider.of(activity, storage, new ArrayList<View>()).provider,
                RtcTestRoom.pluginBundle(ScreenRecorderDriver.class.getName(), "view_screenrecord"));
    }

    /** what the app sent to Unity since index from, as one text */
    private static String sentSince(int from) {
        StringBuilder sb = new StringBuilder();
        List<String[]> sent = UnityPlayer.sent();
        for (int i = from; i < sent.size(); i++) {
            sb.append(sent.get(i)[2]).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void unityRecordsTheScreenAndTheRecordingIsUploadedAndFiled() throws Exception {
        int from = UnityPlayer.sent().size();
        driver.onUnityMessage("plugin.screenrecord.start", "{\"unityWidth\":1920,\"unityHeight\":1080}");
        // the system's screen-capture consent
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(257, consent.requestCode);
        driver.onActivityResult(257, Activity.RESULT_OK, new Intent());
        assertTrue(sentSince(from), sentSince(from).contains("api.screenrecord.start") && sentSince(from).contains("\\\"status\\\":1"));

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
        driver.onUnityMessage("plugin.screenrecord.stop", "{\"needUpload\":true,\"needSubmit\":true}");
        assertEquals(ScreenRecordFrontService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        PluginEventBus.onEvent("SCREEN_RECORD_STOP", PluginEventData.obtainData(ScreenRecordFrontService.class, "unity_loaded"));

        for (int i = 0; i < 100 && TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString().indexOf(video.getName()) < 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        String filed = TestHosts.backend().kept("/next-api/v1/mod/behavior/addRecord").toString();
        assertTrue(filed, filed.contains("/stub-cloud/files/next/screenrecord/" + video.getName()));
        assertTrue(filed, filed.contains("\"file_type\":4") && filed.contains("\"course_id\":501"));
    }
}
