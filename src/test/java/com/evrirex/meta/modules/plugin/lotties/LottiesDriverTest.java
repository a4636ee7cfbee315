package com.evrirex.meta.modules.plugin.lotties;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.live.PluginRoomRule;
import com.evrirex.meta.base.live.framework.live.PluginTestRoom;
import com.evrirex.next.AppTestRunner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Lottie layer of the live room: Unity asks for an animation, the room plays it, hides the layer and tells Unity.
 */
@RunWith(AppTestRunner.class)
public class LottiesDriverTest {
    private static final String CHEER = "{\"lottieName\":\"playCheerAnimation\",\"wPercent\":0.5,\"hPercent\":0.5}";

    @Rule
    public final PluginRoomRule entry = new PluginRoomRule();
    private PluginTestRoom room;
    private ViewGroup container;
    /** the animation views the room added to the layer */
    private final List<View> added = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // as on a device: system animations on (Lottie plays nothing when they are off)
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        room = entry.enter();
        container = room.activity.findViewById(R.id.ll_live_business_lotties_container);
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /** Unity asks the room to play a Lottie animation */
    private static void unityPlays(String data) {
        UnityPlayer.engineCall(51, "api.lottie.play", data);
        ShadowLooper.idleMainLooper();
    }

    /** the replies Unity got to api.lottie.play since index from */
    private static List<String> replies(int from) {
        List<String> replies = new ArrayList<>();
        List<String[]> sent = UnityPlayer.sent();
        for (int i = from; i < sent.size(); i++) {
            if (sent.get(i)[2].contains("\"API\":\"api.lottie.play\"")) {
                replies.add(sent.get(i)[2]);
            }
        }
        return replies;
    }

    /**
     * runs the main looper while Lottie loads the compositions on its worker and plays them (3 s of room time).
     * Robolectric never shows the activity's window, so the views' drawables are made visible as Android does when
     * the window shows (Lottie starts a pending play then).
     */
    private void play() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int c = 0; c < container.getChildCount(); c++) {
                LottieAnimationView view = (LottieAnimationView) container.getChildAt(c);
                if (view.getDrawable() != null && !view.getDrawable().isVisible()) {
                    view.getDrawable().setVisible(true, false);
                }
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void unityRequestPlaysTheAnimationThenHidesAndTellsUnity() throws Exception {
        int from = UnityPlayer.sent().size();
        unityPlays(CHEER);

        // one second long, played twice (loopTime 1); Lottie 2 times its frames by the wall clock, so a slow
        // machine may end it before the looper's next turn: only the end is checked
        play();
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof LottieAnimationView);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, replies(from).size());
        assertTrue(replies(from).get(0).contains("playCheerAnimation"));
    }

    @Test
    public void twoAnimationsAtOnceAreEachAnsweredAndRemoved() throws Exception {
        int from = UnityPlayer.sent().size();
        unityPlays(CHEER);
        unityPlays(CHEER);

        play();
        assertEquals(2, added.size());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(2, replies(from).size());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aMissingAnimationIsAnsweredAtOnceAndDoesNotKeepTheLayerOpen() throws Exception {
        final int from = UnityPlayer.sent().size();
        unityPlays("{\"lottieName\":\"noSuchAnimation\"}");
        PluginTestRoom.waitFor(() -> replies(from).size() == 1);
        assertTrue(replies(from).get(0).contains("noSuchAnimation"));
        assertEquals(View.GONE, container.getVisibility());

        unityPlays(CHEER);
        play();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(2, replies(from).size());
    }
}
