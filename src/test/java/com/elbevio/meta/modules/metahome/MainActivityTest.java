package com.elbevio.meta.modules.metahome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.common.business.AppBll;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.parentsmeeting.module.metalogin.business.LoginProcessController;
import com.evrirex.parentsmeeting.module.metalogin.view.impl.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static com.evrirex.parentsmeeting.module.metalogin.LoginTestUtil.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
// canvases clip as on a device, so a drawn window draws its animations' layers
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @After
    public void tearDown() {
        HomeTestUser.logout();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    @Test
    public void homeShowsBothTabsAndTheUsersCoursesUntilLogout() throws Exception {
        HomeTestUser.login();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        HomeTestUser.waitFor(() -> texts(root).contains("少年创境·太空"));
        assertTrue(texts(root).contains("学习"));
        assertTrue(texts(root).contains("我的"));
        // the card of the live lesson draws its animation with the window
        assertTrue(texts(root).contains("正在直播"));
        LottieAnimationView live = root.findViewById(R.id.lottie_img);
        HomeTestUser.waitFor(() -> live.getComposition() != null);
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        // as the settings' 退出登录 does
        AppBll.getInstance().loginOut(0);
        HomeTestUser.waitFor(() -> texts(root).contains("立即登录"));
        assertFalse(texts(root).contains("少年创境·太空"));
        assertFalse(texts(root).toString().contains("王小明"));
    }

    @Test
    public void pullAfterLoginFromGuestHomeReloads() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        HomeTestUser.waitFor(() -> texts(root).contains("立即登录"));
        click(root, "立即登录");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        HomeTestUser.login();
        // as the login page does once the login succeeds
        LoginProcessController.getInstance().next();
        HomeTestUser.waitFor(() -> texts(root).contains("少年创境·太空"));

        final String courses = "/next-api/v1/user/course-list";
        final int before = TestHosts.backend().kept(courses).size();
        // the list at its top, where a pull starts a refresh
        ((RecyclerView) root.findViewById(R.id.recyclerView)).scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        pull(root.findViewById(R.id.smart_refresh));
        HomeTestUser.waitFor(() -> TestHosts.backend().kept(courses).size() > before);
    }

    /** a finger pulling the list down by 200dp */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float down = 200 * layout.getResources().getDisplayMetrics().density;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + down, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 10 + down, 0));
    }
}
