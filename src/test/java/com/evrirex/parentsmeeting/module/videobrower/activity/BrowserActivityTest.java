package com.evrirex.parentsmeeting.module.videobrower.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BrowserActivityTest {
    private static String loadedUrl(Intent intent) {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        return shadowOf(find(activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loadsTheUrlExtraOrTheIntentData() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("url", "https://static.example/next/agreement.html");
        assertEquals("https://static.example/next/agreement.html", loadedUrl(intent));

        Intent data = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        data.setData(Uri.parse("http://mp.example/syjc-yhsytkhyszc.html"));
        assertEquals("http://mp.example/syjc-yhsytkhyszc.html", loadedUrl(data));
    }
}
