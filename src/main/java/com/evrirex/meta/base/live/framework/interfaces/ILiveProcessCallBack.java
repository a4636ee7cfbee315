/*
 * Process step callback: runs against the room provider, reports whether it blocks, and names its
 * type.
 */
package com.evrirex.meta.base.live.framework.interfaces;

public interface ILiveProcessCallBack {
	void onCallBack(ILiveRoomProcessProvider context);

	boolean isBlock();

	@LiveProcessType
	String getLiveProcessType();
}
