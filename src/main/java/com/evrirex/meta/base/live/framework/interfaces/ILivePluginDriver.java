/*
 * Receives event messages and reports its message filter as strings.
 */
package com.evrirex.meta.base.live.framework.interfaces;

public interface ILivePluginDriver {
	void onMessage(String event,String msg);
	String[] getMessageFilter();
}
