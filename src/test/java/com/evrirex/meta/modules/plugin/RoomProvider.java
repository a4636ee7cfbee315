package com.evrirex.meta.modules.plugin;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.meta.base.live.rtc.RtcTestRoom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

/**
 * Test helper: RtcTestRoom's live room provider with a resumed lifecycle whose owner is held for the whole test
 * (a LifecycleRegistry keeps its owner only weakly; once that owner is collected, observers added later, such as
 * the plugin event bus's, never become active).
 */
public final class RoomProvider implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final ILiveRoomProvider provider;

    private RoomProvider(final ILiveRoomProvider room) {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        provider = (ILiveRoomProvider) Proxy.newProxyInstance(RoomProvider.class.getClassLoader(),
                new Class[]{ILiveRoomProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getLifecycleOwner":
                            return lifecycle;
                        case "addObserver":
                            lifecycle.addObserver((LifecycleObserver) args[0]);
                            return null;
                        default:
                            try {
                                return method.invoke(room, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                    }
                });
    }

    /** the provider of RtcTestRoom for the storage, keeping the views it is asked to show in shown */
    public static RoomProvider of(Context context, DataStorage storage, List<View> shown) {
        return new RoomProvider(RtcTestRoom.provider(context, storage, shown));
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
