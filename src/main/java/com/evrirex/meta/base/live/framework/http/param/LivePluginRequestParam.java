/*
 * Plain holder of the URL and the numeric ids sent with a live plugin request.
 */
package com.evrirex.meta.base.live.framework.http.param;

public class LivePluginRequestParam {
	public String url;
	public int bizId;
	public int planId;
	public int acceptPlanVersion;
	public int isPlayback;
}
