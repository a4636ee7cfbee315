package com.elbevio.meta.modules.metahome;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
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
    public void homeShowsBothTabsAndTheUsersCourses() throws Exception {
        HomeTestUser.login();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        HomeTestUser.waitFor(() -> texts(root).contains("少年创境·太空"));
        assertTrue(texts(root).contains("学习"));
        assertTrue(texts(root).contains("我的"));
    }
}
