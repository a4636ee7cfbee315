package com.elbevio.meta.modules;

import android.app.Application;

import com.evrirex.next.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainProcessServiceTest {

    @Test
    public void bindsTheLiveProcessService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MainProcessService.class).create();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(LiveProcessService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
