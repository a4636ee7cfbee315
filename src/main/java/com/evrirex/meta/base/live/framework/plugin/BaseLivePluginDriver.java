/*
 * Base class for live-room plugins, each built from a room provider and a Bundle. The constructor
 * registers the plugin as an observer with the provider and reads the init JSON string and the
 * PluginConfData from the bundle. When the provider's ON_DESTROY arrives, destroySelf removes the
 * plugin from the provider, clears the stored views and runs the subclass's onDestroy; only after
 * that is the destroyed flag set. Unity messages whose name starts with "unityHide" show or hide
 * the views registered through storeBusinessView. Seek positions are checked against the range
 * given to setStartTimeAndEndTime, and the onSeekRangeOut hook is called when a seek falls outside
 * it.
 */
package com.evrirex.meta.base.live.framework.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.meta.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLivePluginDriver implements LifecycleObserver, ILivePluginDriver, LifecycleOwner {

    /**
     * Uses the runtime class's simple name, so each subclass logs under its own name. Field
     * initializers run before the constructor body, so TAG is already set when the constructor
     * builds the loggers.
     */
    protected String TAG = this.getClass().getSimpleName();
    public final static String NOTICE_KEY_F = "f";
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * Depends on TAG being declared and initialized above it, because field initializers run in
     * declaration order.
     */
    protected Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Wraps the provider's logger with TAG, the same way as mDLLoggerToDebug.
     */
    protected DLLoggerToDebug mLogtf;
    /**
     * Raw init module data passed in the bundle, as a JSON string.
     */
    protected String mInitModuleJsonStr;
    protected PluginConfData mPluginConfData;
    protected boolean isDestroy;
    protected ILiveLogger mDLLogger;
    protected DLLoggerToDebug mDLLoggerToDebug;
    private long mStartTime;
    private long mEndTime;
    /**
     * Views whose visibility can be taken over by Unity messages.
     */
    private List<BaseLivePluginView> mBusinessView;


    /**
     * Being private, this constructor forces subclasses to use the (ILiveRoomProvider, Bundle)
     * constructor, which PluginLoadHelper invokes by reflection.
     */
    private BaseLivePluginDriver() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onLifecycleStart(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onLifecyclePause(LifecycleOwner owner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onLifecycleStop(LifecycleOwner owner) {

    }

    /**
     * destroySelf runs first, so isDestroy() still returns false while the subclass's onDestroy
     * executes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        destroySelf();
        isDestroy = true;
    }

    /**
     * Both arguments are dereferenced, so neither may be null. The bundle keys match the ones
     * PluginLoadHelper writes. If a key is absent, the matching field is left null.
     */
    public BaseLivePluginDriver(ILiveRoomProvider liveRoomProvider, Bundle extras) {
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mLiveRoomProvider = liveRoomProvider;
        liveRoomProvider.addObserver(this);
        mInitModuleJsonStr = extras.getString("initModuleData");
        mPluginConfData = (PluginConfData) extras.getSerializable("pluginConfData");
        mDLLogger = mLiveRoomProvider.getDLLogger();
        mDLLoggerToDebug = new DLLoggerToDebug(mDLLogger, TAG);
    }


    /**
     * Order: remove the plugin from the provider, stop observing, drop the view references, then
     * call the subclass hook.
     */
    @Override
    public void destroySelf() {
        mLiveRoomProvider.destroyPlugin(this);
        mLiveRoomProvider.removeObserver(this);
        if (mBusinessView != null) {
            mBusinessView.clear();
        }
        onDestroy();
    }

    public abstract void onDestroy();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Calls {@link #onSeekRangeOut()} when the seek position leaves the plugin's time range,
     * or differs from the start time when no end time is set.
     *
     * @param playTime seek position
     */
    public void onSeek(long playTime) {
        // Full range, for example start 1000 and end 5000: a seek to 500 or 6000 calls the hook, a
        // seek to 3000 does not.
        if (mStartTime > 0 && mEndTime > 0) {
            if (playTime < mStartTime || playTime > mEndTime) {
                onSeekRangeOut();
            }
        }
        // End 0 means a single point in time: with start 1000, any seek other than exactly 1000
        // calls the hook. When start is 0, neither branch fires.
        if (mStartTime > 0 && mEndTime == 0) {
            if (playTime != mStartTime) {
                onSeekRangeOut();
            }
        }

    }

    /**
     * @param startTime start of the plugin's time range
     * @param endTime   end of the range, or 0 for a single point in time
     */
    public void setStartTimeAndEndTime(long startTime, long endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public void onSeekRangeOut() {

    }

    @Override
    public void onUnityMessage(String message, String jsonMsg) {
        // jsonMsg must be a JSON object. If "show" is missing, optInt returns 0 and the views are
        // hidden. If parsing fails, the stack trace is printed and the views are left unchanged.
        if (message != null && message.startsWith("unityHide")) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                int show = jsonObject.optInt("show");
                unityHideView(show);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the stored views and releases Unity control when show is 1,
     * otherwise hides them and hands control to Unity.
     *
     * @param show 1 to show, anything else to hide
     */
    public void unityHideView(int show) {
        // Null entries are skipped. On show, Unity control is released before the view is made
        // visible. On hide, the view is set to GONE before it is flagged as Unity-controlled.
        if (mBusinessView != null && !mBusinessView.isEmpty()) {
            for (BaseLivePluginView view : mBusinessView) {
                if (view != null) {
                    if (show == 1) {
                        view.setUnityControl(false);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                        view.setUnityControl(true);
                    }
                }
            }
        }
    }

    /**
     * Creates the list on first use. Null views are ignored, and contains() keeps each view in the
     * list once.
     */
    public void storeBusinessView(BaseLivePluginView view) {
        if (mBusinessView == null) {
            mBusinessView = new ArrayList<BaseLivePluginView>();
        }
        if (view != null) {
            if (!mBusinessView.contains(view)) {
                mBusinessView.add(view);
            }
        }
    }


    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * Returns whatever the provider's getLifecycleOwner() gives back. That value is what this
     * driver reports as its Lifecycle.
     */
    @Override
    public Lifecycle getLifecycle() {
        return mLiveRoomProvider.getLifecycleOwner();
    }

    public ILiveRoomProvider getLiveRoomProvider() {
        return mLiveRoomProvider;
    }

    public String getInitModuleJsonStr() {
        return mInitModuleJsonStr;
    }

    public PluginConfData getPluginConfData() {
        return mPluginConfData;
    }

    public ILiveLogger getDLLogger() {
        return mDLLogger;
    }

    public DLLoggerToDebug getDLLoggerToDebug() {
        return mDLLoggerToDebug;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void onTrimMemory(int level) {

    }

    public void onLowMemory() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
