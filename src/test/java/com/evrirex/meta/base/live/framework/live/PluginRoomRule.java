package com.evrirex.meta.base.live.framework.live;

import com.elbevio.meta.modules.metahome.HomeTestUser;

import org.junit.rules.ExternalResource;

/** Test rule for the plugin-driver tests: enter() logs the user in and enters the room; after the test the room is left and the user logged out. */
public final class PluginRoomRule extends ExternalResource {
    private PluginTestRoom room;

    public PluginTestRoom enter() throws Exception {
        HomeTestUser.login();
        room = PluginTestRoom.enter();
        return room;
    }

    @Override
    protected void after() {
        if (room != null) {
            room.leave();
        }
        HomeTestUser.logout();
    }
}
