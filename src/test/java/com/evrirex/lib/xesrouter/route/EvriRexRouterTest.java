package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.next.AppTestRunner;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class EvriRexRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void routeStartsItsPageWithTheBundleAsExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://static.example/next/agreement.html");
        bundle.putBoolean("fromoutside", true);
        EvriRexRouter.startModule("/module/Browser", bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://static.example/next/agreement.html", intent.getStringExtra("url"));
        assertEquals(true, intent.getBooleanExtra("fromoutside", false));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvriRexRouter.startModule(activity, "/module/Browser");
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void routeWithoutPageStartsNothing() {
        EvriRexRouter.startModule(app, "/fusionlogin/setpassword", new Bundle());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startPathOpensWebAddressesInTheBrowserAndAppAddressesByModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartPath.start(activity, "https://app.example/polymerh5/app/#/chat?key=55");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://app.example/polymerh5/app/#/chat?key=55", intent.getStringExtra("url"));

        StartPath.start(activity, "xesnext://xrsApp?m=module/Browser&url=https://static.example/a.html");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://static.example/a.html", intent.getStringExtra("url"));
    }
}
