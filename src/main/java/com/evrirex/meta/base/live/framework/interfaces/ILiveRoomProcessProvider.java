/*
 * Room provider extended with process control: advancing to the next process by type, adding a
 * view by process id and region, and updating loading progress.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public interface ILiveRoomProcessProvider extends ILiveRoomProvider {

	void doNextProcess(@LiveProcessType String processType);

	void addViewByProcess(BaseLivePluginView view, int pid, LiveViewRegion vRegion);

	void updateLoadingProcess(LiveLoadingView.LiveLoadingBean loadingBean);
}
