/*
 * Shows simulated loading progress while the Unity scene loads, and ends it when Unity reports
 * that the scene is ready. onCallBack registers the Unity bridges, observes the provider and
 * subscribes to the "unity" event channel. After 400 ms it tells Unity that loading has started,
 * posts a type-130 bean and starts a background loop. The loop posts progress from 0 to 99 until
 * isLoading becomes false. When "unity_scene_did_load" arrives, the handler posts a type-131 bean
 * and calls onDestroy, which clears isLoading and unsubscribes. The loop's update and the event
 * handler both lock on this instance, so no progress bean can follow the finishing one.
 */
package com.evrirex.meta.liveprocess.liveloading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.event.PluginEventBus;
import com.evrirex.meta.base.live.framework.event.PluginEventData;
import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProcessProvider;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;
import com.evrirex.meta.liveprocess.unityblock.UnityInitProcess;
import com.evrirex.meta.modules.bridge.InitUnityBridgeTask;
import com.evrirex.meta.modules.eventkeys.unity.UnityActionBridge;

/**
 * 加载unity加载界面
 */
public class LiveLoadingProcess implements ILiveProcessCallBack, LifecycleObserver, LifecycleOwner {

    private static final String TAG = "LiveLoadingProcess";

    private Context mContext;
    private ILiveRoomProcessProvider mILiveRoomProcessProvider;
    /**
     * The main thread writes this flag and the pool thread reads it. The loop re-checks it under
     * the instance lock before each update.
     */
    private boolean isLoading;
    private boolean isUnityEngineLoad = false;
    private int mProgress;
    /**
     * Bound to the main looper. The callback returns false, so messages fall through to default
     * handling; in this class it only runs posted Runnables.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void onCallBack(ILiveRoomProcessProvider process) {
        // Registers the Unity bridges before the event subscription and the load-start call below.
        InitUnityBridgeTask.init();

        mILiveRoomProcessProvider = process;
        mILiveRoomProcessProvider.addObserver(this);
        mContext = process.getWeakRefContext().get();
        // Uses this instance as the lifecycle owner, so the subscription follows the provider's
        // lifecycle through getLifecycle.
        PluginEventBus.register(this, "unity", mObserver);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UnityActionBridge.unityLoadStart(UnityInitProcess.class);

                isLoading = true;
                if (mILiveRoomProcessProvider != null) {
                    // The initial type-130 bean is posted with no progress set, before the loop
                    // sends its first numbered update.
                    mILiveRoomProcessProvider.updateLoadingProcess(new LiveLoadingView.LiveLoadingBean(130));
                    startLoadingUnityProgress();
                }
            }
        }, 400);

    }


    private void startLoadingUnityProgress() {
        // The loop runs on a pool thread because it sleeps between updates and must not block the
        // main looper.
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                int index = 0;
                while (index < 100 && isLoading) {
                    mProgress = index;
                    // The loop sleeps before each post, 100 ms on even indices and 200 ms on odd
                    // ones. Index 0 appears after 100 ms, and a full run to 99 takes 50×100 +
                    // 50×200 = 15000 ms. If the scene event never arrives, the bar stops at 99.
                    SystemClock.sleep((index % 2 == 0) ? 100 : 200);
                    synchronized (LiveLoadingProcess.this) {
                        // The while condition reads isLoading without the lock, so this check
                        // under the lock stops a stale update from being posted after the
                        // finishing type-131 bean.
                        if (!isLoading) {
                            break;
                        }
                        LiveLoadingView.LiveLoadingBean liveLoadingBean = new LiveLoadingView.LiveLoadingBean(130);
                        liveLoadingBean.progress = index;
                        mILiveRoomProcessProvider.updateLoadingProcess(liveLoadingBean);
                    }
                    index++;
                }
            }
        });


    }

    private void test() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mILiveRoomProcessProvider != null) {
                    mILiveRoomProcessProvider.updateLoadingProcess(new LiveLoadingView.LiveLoadingBean(131));
                    onDestroy();
                }
            }
        }, 30 * 1000);
    }

    private void onDestroy() {
        isLoading = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages("");
        }
        PluginEventBus.unregister("unity", mObserver);
    }

    @Override
    public Lifecycle getLifecycle() {
        // Must be called only after onCallBack has set the provider; before that this dereferences
        // null.
        return mILiveRoomProcessProvider.getLifecycleOwner();
    }

    @Override
    public String getLiveProcessType() {
        return "enter_success";
    }

    @Override
    public boolean isBlock() {
        return false;
    }


    private Observer<PluginEventData> mObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Operations not listed here are ignored.
            switch (pluginEventData.getOperation()) {
                case "unity_scene_did_load":
                    Loger.i(TAG, " receive scene did load .");
                    // Holding the same lock as the progress loop means the type-131 bean and the
                    // clearing of isLoading happen together, with no progress update in between.
                    synchronized (LiveLoadingProcess.this) {
                        if (mILiveRoomProcessProvider != null) {
                            mILiveRoomProcessProvider.updateLoadingProcess(new LiveLoadingView.LiveLoadingBean(131));
                            onDestroy();
                        }
                    }
                    break;
                case "unity_test_first_unity_call_android": {
                    isUnityEngineLoad = true;
                    break;
                }
            }

        }
    };


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner owner) {

    }


}
