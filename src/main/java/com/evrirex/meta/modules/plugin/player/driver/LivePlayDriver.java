/*
 * Plays the teacher's real-time audio and video inside the live room and adjusts playback on Unity
 * commands. The constructor reads the RTC config and user id and builds an RtcLivePlayController
 * with one "teacher_header" view. It then adds that view to the room at the plugin's "video" layer
 * and calls prePlay with the room token and teacher ids. Unity messages then raise the volume once
 * the scene loads, show or hide the teacher's video, and mute or unmute the teacher's audio, each
 * on the main handler. onDestroy pauses the controller and then destroys it.
 */
package com.evrirex.meta.modules.plugin.player.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.http.bean.RtcConfigProxy;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.modules.plugin.player.event.PlayerActionBridge;
import com.evrirex.meta.modules.plugin.player.log.LivePlayLog;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcLivePlayController;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcLivePlayView;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcPlayLog;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcView;
import com.evrirex.meta.modules.plugin.player.view.MetaRtcPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayDriver extends BaseLivePluginDriver {
	private boolean isSceneDidLoad;
	private Context mContext;
	private String mUserId;
	private LivePlayLog mLivePlayLog;

	public LivePlayDriver(ILiveRoomProvider provider, Bundle pluginConf) {
		super(provider, pluginConf);
		mContext = provider.getWeakRefContext().get();
		mRtcConfigProxy = provider.getDataStorage().getRtcConfig();
		mUserId = provider.getDataStorage().getUserInfo().getId();
		mLivePlayLog = new LivePlayLog(provider.getDLLogger());
		Loger.d(TAG, "userId:" + mUserId);
		// initRtcController must run before startPlayer, which skips prePlay while the controller
		// is null. The config read above must also be set before that call.
		initRtcController();
		startPlayer();
	}

	protected RtcConfigProxy mRtcConfigProxy;
	protected RtcLivePlayController mRtcController;

	private void initRtcController() {
		RtcView[] rtcViews = {
				new RtcView("teacher_header", new RtcLivePlayView(mContext)),
		};
		ConstraintLayout.LayoutParams playerParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
				ConstraintLayout.LayoutParams.MATCH_PARENT);
		// The player is supplied through a factory lambda, so the controller decides when a
		// MetaRtcPlayer is created.
		mRtcController = new RtcLivePlayController(mContext, () -> new MetaRtcPlayer(mContext, mLiveRoomProvider), playerParams, rtcViews);
		mRtcController.setLiveRoomProvider(mLiveRoomProvider);
		mRtcController.setRtcAudioVolumeListener((uid, volume) -> {
			// Volume reports are forwarded only for uid 0 or for the uid whose decimal string
			// equals the current user id; all others are dropped.
			if (String.valueOf(uid).equals(mUserId) || uid == 0) {
				PlayerActionBridge.setVolume(LivePlayDriver.class,uid,volume);
			}
		});
		addRtcRootView(rtcViews);
	}

	private void addRtcRootView(RtcView[] rtcViews) {
		for (int i = 0; i < rtcViews.length; i++) {
			RtcView item = rtcViews[i];
			LiveViewRegion region = new LiveViewRegion(item.getRegionType());
			// Each view is placed in a region built from its own region type, and all views use
			// the same "video" view level from the plugin config.
			String viewLevel = mPluginConfData.getViewLevel("video");
			mLiveRoomProvider.addView(this, item.getmRootView(), viewLevel, region);
		}
	}

	private void startPlayer() {
		// Nothing is played when the controller or the RTC config is missing.
		if (mRtcController != null && mRtcConfigProxy != null) {
			String token = mRtcConfigProxy.getMainRoomToken();
			String videoTeacherId = mRtcConfigProxy.getTeacherVideoUid();
			String audioTeacherId = mRtcConfigProxy.getTeacherVideoUid();
			RtcPlayLog.log("LivePlayDriver startPlayer videoTeacherId=" + videoTeacherId + ",audioTeacherId=" + audioTeacherId);
			RtcPlayLog.log("LivePlayDriver startPlayer:hasToken=" + (token != null));
			mRtcController.prePlay(token, videoTeacherId, audioTeacherId);
		}
	}

	@Override
	protected void onLifecycleResume(LifecycleOwner owner) {
		super.onLifecycleResume(owner);
		Loger.d(TAG, "onLifecycleResume()");
	}

	@Override
	protected void onLifecyclePause(LifecycleOwner owner) {
		super.onLifecyclePause(owner);
		Loger.d(TAG, "onLifecyclePause()");
	}

	private void resumePlayer() {
		if (mRtcController != null && mRtcController.isPause()) {
			mRtcController.reStartPlayer();
		}
	}

	private void pausePlayer() {
		if (mRtcController != null) {
			mRtcController.pausePlayer();
		}
	}

	private void destroyPlayer() {
		if (mRtcController != null) {
			mRtcController.onDestroy();
		}
	}

	@Override
	public void onMessage(String message, String data) {

	}

	@Override
	public void onUnityMessage(String method, String data) {
		super.onUnityMessage(method, data);
		switch (method) {
			case "sceneDidLoad":
				isSceneDidLoad = true;
				Loger.d(TAG, "onUnityMessage() sceneDidLoad 场景加载完成");
				RtcPlayLog.log("onUnityMessage() sceneDidLoad 场景加载完成");
				if (mLivePlayLog != null) {
					mLivePlayLog.enterUnityRoom();
				}
				// The volume is raised to 100 after a 200 ms delay on the main handler, and only
				// if the controller still exists then.
				LiveMainHandler.postDelayed(() -> {
					if (mRtcController != null) {
						mRtcController.setVolume(100); // 进入教室后应该修改声量为最大
					}
				}, 200);
				break;
			case "buss.player.showTeacherVideo":
				JSONObject object = null;
				try {
					object = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Malformed JSON leaves object null, so nothing is posted. A missing "isShow" key
				// defaults to true, so {"isShow":false} hides the teacher head and {} shows it.
				if (object != null) {
					final boolean isShow = object.optBoolean("isShow", true);
					LiveMainHandler.post(() -> {
						if (mRtcController != null) {
							mRtcController.showTeacherHead(isShow);
						}
					});
				}
				break;
			case "buss.player.enableTeacherAudio":
				try {
					// "enable" defaults to true and is inverted into a mute flag, so
					// {"enable":false} mutes the teacher audio 200 ms later. Malformed JSON only
					// logs a warning.
					final boolean enable = new JSONObject(data).optBoolean("enable", true);
					LiveMainHandler.postDelayed(() -> {
						if (mRtcController != null) {
							mRtcController.muteTeacherAudio(!enable);
						}
					}, 200);
				} catch (JSONException e) {
					e.printStackTrace();
					Loger.w("buss.player.enableTeacherAudio 调用失败.");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Playback is paused before the controller's own teardown runs.
		pausePlayer();
		destroyPlayer();
	}
}
