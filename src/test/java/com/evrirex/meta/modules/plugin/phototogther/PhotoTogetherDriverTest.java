package com.evrirex.meta.modules.plugin.phototogther;

import android.Manifest;
import android.os.Environment;

import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PhotoTogetherDriverTest {
    private final File album = new File(Environment.getExternalStorageDirectory(), "evrirex/screenshot");
    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        room = entry.enter();
    }

    /** the album's pictures, newest last */
    private List<File> album() {
        File[] list = album.listFiles();
        List<File> files = list == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(list));
        Collections.sort(files);
        return files;
    }

    @Test
    public void unityScreenshotIsSavedToTheAlbum() throws Exception {
        final int before = album().size();
        final int from = UnityPlayer.sent().size();
        UnityPlayer.engineCall(61, "sys.businessMsg", "{\"type\":\"shotscreen\",\"data\":\"\"}");
        // the Unity host takes the picture into its cache (see UnityBusinessDriver), Unity is told, the album gets a copy
        PluginTestRoom.waitFor(() -> album().size() == before + 1);
        assertTrue(PluginTestRoom.sentSince(from).contains("\\\"type\\\":\\\"shotscreen\\\""));
        File[] shots = new File(room.activity.getExternalFilesDir(""), "screenshot").listFiles();
        Arrays.sort(shots);
        assertArrayEquals(Files.readAllBytes(shots[shots.length - 1].toPath()),
                Files.readAllBytes(album().get(before).toPath()));
    }

    @Test
    public void unityImageIsSavedToTheAlbumWhenStorageIsAllowed() throws Exception {
        File shot = new File(room.activity.getExternalFilesDir(""), "unity.jpg");
        Files.write(shot.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        final int before = album().size();
        UnityPlayer.engineCall(62, "sys.saveImageToAlbum", new JSONObject().put("path", shot.getPath()).toString());
        PluginTestRoom.waitFor(() -> album().size() == before + 1);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnityPlayer.engineCall(63, "sys.saveImageToAlbum", new JSONObject().put("path", shot.getPath()).toString());
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        assertEquals(before + 1, album().size());
    }
}
