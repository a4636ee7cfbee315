/*
 * Package-private, empty generic subclass that adds no members and overrides nothing.
 */
package com.evrirex.meta.base.live.rtc.core.room;

import com.evrirex.meta.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.meta.base.live.rtc.listener.RtcEventListenerAdapter;

class RtcTest<T extends UserRTCStatus> extends RtcEventListenerAdapter {

}
