package com.evrirex.meta.modules.plugin.phototogther;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.evrirex.meta.base.live.rtc.RtcTestRoom;
import com.evrirex.meta.modules.plugin.RoomProvider;
import com.evrirex.meta.modules.eventkeys.screenshot.ScreenShotBridge;
import com.evrirex.meta.modules.plugin.unity.UnityBusinessDriver;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PhotoTogetherDriverTest {
    private Activity activity;
    private File album;
    private File shot;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        album = new File(Environment.getExternalStorageDirectory(), "evrirex/screenshot");
        shot = new File(activity.getExternalFilesDir(""), "screenshot/unity.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
    }

    /** the album's pictures, waiting for the copy on its worker thread */
    private List<File> albumPictures(int count) throws InterruptedException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            File[] list = album.listFiles();
            files = list == null ? new ArrayList<File>() : Arrays.asList(list);
            if (files.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return files;
    }

    @Test
    public void unityScreenshotIsSavedToTheAlbum() throws Exception {
        PhotoTogetherDriver driver = new PhotoTogetherDriver(RoomProvider.of(activity, RtcTestRoom.enter(), new ArrayList<View>()).provider,
                RtcTestRoom.pluginBundle(PhotoTogetherDriver.class.getName(), "view_photo_together"));
        int before = albumPictures(0).size();
        int from = UnityPlayer.sent().size();
        driver.onUnityMessage("shotscreen", "");
        ShadowLooper.idleMainLooper();
        // the Unity host takes the picture and reports it (see UnityBusinessDriver)
        ScreenShotBridge.screenshotComplete(UnityBusinessDriver.class, true, shot.getPath());
        ShadowLooper.idleMainLooper();

        List<File> pictures = albumPictures(before + 1);
        assertEquals(before + 1, pictures.size());
        File saved = pictures.get(pictures.size() - 1);
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(UnityPlayer.sent().get(from)[2].contains("shotscreen"));
        driver.onDestroy();
    }

    @Test
    public void unityImageIsSavedToTheAlbumWhenStorageIsAllowed() throws Exception {
        SpaceShotDriver driver = new SpaceShotDriver(RoomProvider.of(activity, RtcTestRoom.enter(), new ArrayList<View>()).provider,
                RtcTestRoom.pluginBundle(SpaceShotDriver.class.getName(), "none"));
        int before = albumPictures(0).size();
        driver.onUnityMessage("saveImageToAlbum", shot.getPath());
        assertEquals(before + 1, albumPictures(before + 1).size());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.onUnityMessage("saveImageToAlbum", shot.getPath());
        Thread.sleep(100);
        assertEquals(before + 1, albumPictures(0).size());
    }
}
