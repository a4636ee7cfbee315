/*
 * Blocking step that holds the live-room process chain until Unity reports that it has loaded.
 * onCallBack observes the provider and subscribes to the "unity" channel, with this instance as
 * both lifecycle owner and observer. A "unity_loaded" event with a true flag advances the chain
 * under "initmodule_start" and then removes both subscriptions. A false flag leaves the step
 * waiting.
 */
package com.evrirex.meta.liveprocess.unityblock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProcessProvider;

/**
 * unity 加载
 */
public class UnityInitProcess implements ILiveProcessCallBack, LifecycleObserver, Observer<PluginEventData>, LifecycleOwner {

    private static final String TAG = "UnityInitProcess";
    private ILiveRoomProcessProvider mILiveRoomProcessProvider;

    @Override
    public void onCallBack(ILiveRoomProcessProvider process) {
        mILiveRoomProcessProvider = process;
        mILiveRoomProcessProvider.addObserver(this);

        // Registers this instance as both owner and observer, so the lifecycle comes from the
        // provider through getLifecycle, which therefore needs onCallBack to have run first.
        PluginEventBus.register(this, "unity", this);

    }

    @Override
    public Lifecycle getLifecycle() {
        return mILiveRoomProcessProvider.getLifecycleOwner();
    }

    @Override
    public String getLiveProcessType() {
        return "initmodule_start";
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        switch (pluginEventData.getOperation()) {
            case "unity_loaded": {
                // The flag is read under the same key as the operation name.
                boolean unityHasInit = pluginEventData.getBoolean("unity_loaded");
                Loger.i(TAG, " receive irc init do next .");
                if (unityHasInit) {
                    // The chain advances before the observers are removed, and other operations
                    // fall through the switch with no effect.
                    mILiveRoomProcessProvider.doNextProcess(getLiveProcessType());
                    mILiveRoomProcessProvider.removeObserver(this);
                    PluginEventBus.unregister("unity", this);
                }
            }
        }

    }

}
