/*
 * Activity-side contract for the live room: view lookup, room data, view model, loading display,
 * pattern, adding and removing views, and finishing. It also has three callbacks that report when
 * the init-start, init-success and enter stages complete.
 */
package com.evrirex.meta.base.live.framework.interfaces;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.meta.base.live.framework.live.LiveViewModel;
import com.evrirex.meta.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public interface ILiveActivityProvider extends ILifecycle {

	<T extends View> T findViewById4Activity(int id);

	LiveRoomData getLiveRoomData();

	/**
	 * Has the same signature as the method in ILiveRoomProcessProvider, so a class that implements
	 * both interfaces satisfies them with one method.
	 */
	void updateLoadingProcess(LiveLoadingView.LiveLoadingBean loadingBean);

	LiveViewModel getViewModel();

	int getPattern();

	void onInitModuleStartProcessComplete();

	void onInitModuleSuccessProcessComplete();

	void onEnterProcessComplete();

	void finishActivity();

	Context getContext();

	void showActivityLoading(boolean isShow);

	/**
	 * Places a plugin view at a level with explicit layout params, unlike the driver-based
	 * addView in ILiveRoomProvider.
	 */
	void addView(BaseLivePluginView view, int level, ConstraintLayout.LayoutParams params,
	             LiveViewRegion region);

	/**
	 * Takes a plain View, unlike the BaseLivePluginView overload in ILiveRoomProvider.
	 */
	void removeView(View view);
}
