/*
 * Registers a test panel with the live room. The constructor builds a TestView and adds it over
 * region "all". The layer comes from the "test" entry of the plugin config. Destroy and message
 * hooks do nothing, and Unity messages go only to the base class.
 */
package com.evrirex.meta.modules.plugin.test;

import android.os.Bundle;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;

public class TestPlugin extends BaseLivePluginDriver {

    public TestPlugin(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider,arguments);
        // The context comes from a weak reference, so get() returns null once the context has been
        // collected.
        liveRoomProvider.addView(this,new TestView(liveRoomProvider.getWeakRefContext().get(),liveRoomProvider),mPluginConfData.getViewLevel("test"),new LiveViewRegion("all"));
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMessage(String key, String msg) {

    }

    @Override
    public void onUnityMessage(String cmd, String json) {
        super.onUnityMessage(cmd,json);

    }
}
