package com.evrirex.meta.modules.screenshot;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ScreenShotUtilTest {

    private static String[] shoot(Activity activity, UnityPlayer player) throws Exception {
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        ScreenShotUtil.screenShotUnity(player, activity, new ScreenShotUtil.CallBack() {
            @Override
            public void success(String filePath) {
                result[0] = filePath;
                done.countDown();
            }

            @Override
            public void failure(String errorMsg) {
                result[1] = errorMsg;
                done.countDown();
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        return result;
    }

    @Test
    public void theUnityViewIsSavedAsAJpegInTheAppsScreenshotFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer player = new UnityPlayer(activity);
        activity.setContentView(player, new FrameLayout.LayoutParams(320, 240));
        ShadowLooper.idleMainLooper();

        String[] result = shoot(activity, player);
        assertNotNull(result[1], result[0]);
        File picture = new File(result[0]);
        assertEquals(new File(activity.getExternalFilesDir(""), "screenshot"), picture.getParentFile());
        assertTrue(picture.getName().endsWith(".jpg") && picture.length() > 0);
    }

    @Test
    public void aPlayerNotInTheWindowIsAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] result = shoot(activity, new UnityPlayer(activity));
        assertTrue(result[0] == null && result[1] != null);
    }
}
