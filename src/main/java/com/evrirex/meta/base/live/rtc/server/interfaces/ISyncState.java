/*
 * Shared string keys for the sync-state plugin event and its payload.
 */
package com.evrirex.meta.base.live.rtc.server.interfaces;

public interface ISyncState {

    String EVENT_ID = "sync_state_event";

    String sync_state = "sync_state";

    String rtcStateChange = "rtcStateChange";

}
