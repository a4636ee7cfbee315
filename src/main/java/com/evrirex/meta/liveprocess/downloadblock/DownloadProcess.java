/*
 * Runs the blocking download step of the live-room process chain. It hands the work to a
 * DownloadBlockManager and turns the manager's callbacks into loading-view updates. onCallBack
 * registers this step as an observer on the provider, reads the context from the provider's weak
 * reference and starts the manager with an anonymous callback. Prepare, progress, zip and failure
 * events each post a LiveLoadingBean with its own type code. Only onAllSuccess moves the chain
 * forward, passing this step's type as the key.
 */
package com.evrirex.meta.liveprocess.downloadblock;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProcessProvider;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;

public class DownloadProcess implements ILiveProcessCallBack, LifecycleObserver {


    public static final boolean DEBUG_FLAG = true;
    public static final String TAG = "DownloadBlockManager";
    private Context mContext;
    private ILiveRoomProcessProvider mILiveRoomProcessProvider;
    /**
     * Created fresh on each onCallBack, so every call starts a new manager with its own callback.
     */
    private DownloadBlockManager mManager;


    @Override
    public void onCallBack(ILiveRoomProcessProvider process) {
        // The provider is stored before the manager is set up, because every callback below reads
        // this field.
        mILiveRoomProcessProvider = process;
        mILiveRoomProcessProvider.addObserver(this);
        mContext = mILiveRoomProcessProvider.getWeakRefContext().get();

        mManager = new DownloadBlockManager();
        // The callbacks capture this instance, so they always read the current
        // mILiveRoomProcessProvider field rather than the process argument.
        mManager.init(mContext, mILiveRoomProcessProvider, new DownloadBlockManager.CallBack() {

            @Override
            public void onDownloadPrepare() {
                // Each callback checks the provider for null before building a bean, so a callback
                // with no provider does nothing.
                if (mILiveRoomProcessProvider != null) {
                    // Type 120 is also used for download progress below; setting progress to 0
                    // starts the bar from empty before any progress events arrive.
                    LiveLoadingView.LiveLoadingBean liveLoadingBean = new LiveLoadingView.LiveLoadingBean(120);
                    liveLoadingBean.progress = 0;
                    liveLoadingBean.extra = "开始准备下载.";
                    mILiveRoomProcessProvider.updateLoadingProcess(liveLoadingBean);
                }
            }

            @Override
            public void onAllSuccess() {

                // The advance is deferred by 100 ms through AppMainHandler, and the null check
                // runs inside the Runnable, so it tests the provider as it is when the step
                // actually fires.
                AppMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mILiveRoomProcessProvider != null) {
                            // getLiveProcessType supplies the key that tells the provider which
                            // step has finished.
                            mILiveRoomProcessProvider.doNextProcess(getLiveProcessType());
                        }
                    }
                }, 100);
            }

            @Override
            public void onFailure(String message) {
                if (mILiveRoomProcessProvider != null) {
                    // The failure bean sets only extra, so progress keeps whatever default
                    // LiveLoadingBean gives it.
                    LiveLoadingView.LiveLoadingBean liveLoadingBean = new LiveLoadingView.LiveLoadingBean(100);
                    liveLoadingBean.extra = message;
                    mILiveRoomProcessProvider.updateLoadingProcess(liveLoadingBean);
                }
            }

            @Override
            public void onZip(int progress, String message) {
                if (mILiveRoomProcessProvider != null) {
                    // Zip progress uses its own type, 140, with an int progress, while download
                    // progress below uses type 120 with a double.
                    LiveLoadingView.LiveLoadingBean liveLoadingBean = new LiveLoadingView.LiveLoadingBean(140);
                    liveLoadingBean.progress = progress;
                    liveLoadingBean.extra = message;
                    mILiveRoomProcessProvider.updateLoadingProcess(liveLoadingBean);
                }
            }

            @Override
            public void onDownloadProgress(double progress, String message, boolean useDebugUnzipMode) {
                if (mILiveRoomProcessProvider != null) {
                    LiveLoadingView.LiveLoadingBean liveLoadingBean = new LiveLoadingView.LiveLoadingBean(120);
                    liveLoadingBean.progress = progress;
                    liveLoadingBean.extra = message;
                    // Passes the manager's useDebugUnzipMode flag through to the view unchanged.
                    liveLoadingBean.isDebugDownload = useDebugUnzipMode;
                    mILiveRoomProcessProvider.updateLoadingProcess(liveLoadingBean);
                }
            }
        });


    }

    /**
     * LiveLoadingProcess returns the same key, so both steps report under one type.
     */
    @Override
    public String getLiveProcessType() {
        return "enter_success";
    }

    @Override
    public boolean isBlock() {
        return true;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner owner) {

    }


}
