package com.evrirex.meta.base.live.framework.event;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;

import com.evrirex.next.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class PluginEventBusTest {

    private static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Owner() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    @After
    public void clean() {
        PluginEventBus.cleanObserver();
    }

    @Test
    public void anOwnerDestroyedLeavesTheOtherOwnersEventsAndLetsGoOfItsObserver() throws Exception {
        List<PluginEventData> heard = new ArrayList<>();
        PluginEventBus.register(new Owner(), "key", heard::add);
        WeakReference<Observer<PluginEventData>> gone = registerAndDestroy("key");

        PluginEventData data = new PluginEventData(getClass(), "op");
        PluginEventBus.onEvent("key", data);
        assertEquals(Collections.singletonList(data), heard);

        for (int i = 0; i < 20 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(gone.get());
    }

    /** an owner that observes the key and is destroyed without unregistering */
    private WeakReference<Observer<PluginEventData>> registerAndDestroy(String key) {
        Owner owner = new Owner();
        Observer<PluginEventData> observer = new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData data) {
            }
        };
        PluginEventBus.register(owner, key, observer);
        owner.lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        return new WeakReference<>(observer);
    }
}
