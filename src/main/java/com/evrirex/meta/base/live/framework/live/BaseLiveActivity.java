/*
 * Abstract base for live-room screens. It forces a fullscreen, keep-awake window, parses
 * LiveRoomData from the "liveParams" intent extra, follows device tilt to switch between the two
 * landscape orientations, and hosts plugin views in a ConstraintLayout container. onCreate fixes
 * the order preInit, setContentView, initLogController, initViews, initController,
 * initLiveProcessCallbacks, initData, and subclasses fill in those steps. Key, touch, focus,
 * configuration, memory, activity-result and permission events are forwarded to the
 * BaseLiveController from initController. Several of those overrides call it without a null check,
 * so initController must return a non-null controller.
 */
package com.evrirex.meta.base.live.framework.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtilR;

import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.base.BaseVmActivity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.ziplog.UploadLogEvent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.meta.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.live.callback.InitmoduleRetryCallback;
import com.evrirex.meta.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.meta.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;
import com.evrirex.meta.base.live.framework.utils.LivePluginLevelUtil;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLiveActivity<VM extends BaseViewModel> extends BaseVmActivity<VM> implements ILiveActivityProvider {
    private static final String TAG = "BaseLiveActivity";
    protected BaseLiveController mLiveController;
    protected LiveRoomData mLiveRoomData;

    /**
     * When false, tilt is ignored while mDirection is still DIRECTION_UP, but once in a landscape
     * direction the listener still flips between left and right.
     */
    private boolean mIsAutoOrientation = true;
    protected EnterLiveRoomController mEnterLiveRoomController;
    private OrientationEventListener mOrientationEventListener;
    protected ViewGroup mRootView;
    protected RequestedOrientationListener mRequestedOrientationListener;
    /**
     * Taken from the starting configuration, then set to true each time the listener requests a
     * landscape orientation.
     */
    private boolean mIsLand = false;
    /**
     * Codes kept in mDirection; the tilt listener assigns only LEFT or RIGHT, and onCreate picks
     * RIGHT when the activity starts in landscape.
     */
    protected static final int DIRECTION_UP = 0;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    protected static final int DIRECTION_DOWN = 3;
    // 0,1,2,3分别对应DIRECTION_UP,DIRECTION_LEFT,DIRECTION_RIGHT,DIRECTION_DOWN
    protected int mDirection = DIRECTION_UP;
    /**
     * Lets onInitModeFail retry exactly once per instance; nothing in this class resets it.
     */
    protected boolean initModeRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags come before super.onCreate and setContentView, because
        // requestWindowFeature fails once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Starting in landscape sets DIRECTION_RIGHT, so a first tilt reading in the 230–310 band
        // does not request the same landscape again.
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mIsLand) {
            mDirection = DIRECTION_RIGHT;
        }
        setOrientationEvent();
        // preInit runs before the layout and controller exist, so mLiveRoomData is already parsed
        // when they are built.
        preInit();
        setContentView(getInflateView());

        // 沉浸式全面屏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // On API 30 and above the content draws behind the system bars, and the status and
            // navigation bars are hidden.
            getWindow().setDecorFitsSystemWindows(false);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        initLogController(savedInstanceState);

        // Views are set up before initController is called, so the controller is created against
        // an already inflated layout.
        initViews();
        mLiveController = initController();// 初始化mLiveController，由子类决定使用哪个controller

        // 初始化回调方法
        initLiveProcessCallbacks();
        initData();
    }

    private void setOrientationEvent() {
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are in degrees, and -1 when the device lies flat. The upright bands
                // 0–30 and 330–360 never change orientation. A reading of 230–310 selects
                // RIGHT/LANDSCAPE, and 50–130 selects LEFT/REVERSE_LANDSCAPE. Gaps such as 31–49,
                // 131–229 and 311–329 are ignored, so small wobbles near a boundary do not flip
                // the screen. Example: at 270 with mDirection LEFT, it switches to RIGHT; a later
                // 280 does nothing.
                if ((orientation >= 0 && orientation <= 30) || ((orientation <= 360 && orientation >= 330))) {
                    if (!mIsAutoOrientation) {
                        return;
                    }
                } else if (orientation >= 230 && orientation <= 310) {
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        return;
                    }
                    // Comparing with mDirection stops every sensor event in the same band from
                    // requesting the orientation again.
                    if (mDirection != DIRECTION_RIGHT) {
                        mDirection = DIRECTION_RIGHT;
                        // This goes through the overridden setRequestedOrientation, so a
                        // RequestedOrientationListener may swallow the request, yet mDirection and
                        // mIsLand are updated regardless.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = true;
                    }
                } else if (orientation >= 50 && orientation <= 130) {
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        return;
                    }
                    if (mDirection != DIRECTION_LEFT) {
                        mDirection = DIRECTION_LEFT;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mIsLand = true;
                    }
                }
            }
        };
        // Without an orientation sensor the listener stays disabled and the screen keeps its
        // starting orientation.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        }
    }

    public void setmIsAutoOrientation(boolean mIsAutoOrientation) {
        this.mIsAutoOrientation = mIsAutoOrientation;
    }

    /**
     * A layout returned by an override must still contain live_root_constraintLayout, since
     * addView looks up the plugin container by that id.
     */
    protected int getInflateView() {
        return R.layout.activity_base_live;
    }

    private int getPluginContainerId() {
        return R.id.live_root_constraintLayout;
    }

    /**
     * 初始化数据. 注意： 子类初始化回调方法，必须在此方法执行前，否则可能会出现回调传递的数据不正确的情况
     */
    protected void initData() {
    }

    /**
     * live 过程回调初始化
     */
    protected abstract void initLiveProcessCallbacks();

    /**
     * 初始化直播控制器
     */
    protected abstract BaseLiveController initController();

    protected void initViews() {
    }

    @Override
    public LiveRoomData getLiveRoomData() {
        return mLiveRoomData;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The controller sees key-up events first; the activity's own handling runs only if the
        // controller did not consume the event or does not exist yet.
        boolean handled = mLiveController != null ? mLiveController.dispatchKeyEvent(event) : false;
        return handled || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the controller returns true, the touch never reaches the activity's view hierarchy.
        boolean handled = mLiveController != null ? mLiveController.dispatchTouchEvent(event) : false;
        return handled || super.dispatchTouchEvent(event);
    }

    protected void preInit() {
        // Subclasses that override preInit must set mLiveRoomData themselves, since
        // getLiveRoomData simply returns this field.
        String liveParams = getIntent().getStringExtra("liveParams");
        mLiveRoomData = GsonUtils.fromJson(liveParams, LiveRoomData.class);
    }

    /**
     * 添加插件view
     *
     * @param view   插件view
     * @param level  层级
     * @param params layoutParams
     */
    @Override
    public void addView(final BaseLivePluginView view, int level, ConstraintLayout.LayoutParams params, LiveViewRegion region) {
        // The container is looked up on the first addView and cached afterwards.
        if (mRootView == null) {
            mRootView = findViewById(getPluginContainerId());
        }
        // The child index from LivePluginLevelUtil.getLevel sets the insertion position, and so
        // the drawing order among the container's children.
        mRootView.addView(view, LivePluginLevelUtil.getLevel(mRootView, level, view), params);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

    @Override
    public Lifecycle getLifecycleOwner() {
        return getLifecycle();
    }

    /**
     * remove view by root
     *
     * @param view
     */
    @Override
    public void removeView(View view) {
        // Only direct children of mRootView are removed; other views and null are ignored.
        if (view != null && view.getParent() != null && view.getParent().equals(mRootView)) {
            // Views are detached on the main thread; from other threads the removal is posted
            // through LiveMainHandler, after the parent check has already been made.
            if ((Looper.getMainLooper() == Looper.myLooper())) {
                mRootView.removeView(view);
            } else {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.removeView(view);
                    }
                });
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mLiveController.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // A listener returning true takes over the request, and the platform call is skipped.
        if (mRequestedOrientationListener != null && mRequestedOrientationListener.setRequestedOrientation(requestedOrientation)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller is notified before super here and in the two memory callbacks, but after
        // super for activity results and permission results.
        mLiveController.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        mLiveController.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        mLiveController.onTrimMemory(level);
        super.onTrimMemory(level);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLiveController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLiveController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static crash-report fields so a later session does not inherit this room's
        // values.
        XCrashModule.planId = "";
        XCrashModule.lastIrc = "";

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // Mirrors the API 30 check in onCreate, releasing the keyboard-conflict helper only on
        // those versions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            //软键盘避免冲突
            KPSwitchConflictUtilR.destory(this);
        }
        // Posting UploadLogEvent to the default EventBus is the last step of teardown.
        EventBus.getDefault().post(new UploadLogEvent());
    }

    @Override
    public <T extends View> T findViewById4Activity(int id) {
        return findViewById(id);
    }

    /**
     * 模块初始化失败：首次失败时重试，再次失败则弹窗提示
     */
    protected void onInitModeFail(InitmoduleRetryCallback callback) {
        // The first failure only sets the flag and calls onRetry; if the retry fails too, the
        // dialog below appears, and each of show, verify and cancel logs "live_module_fail" with
        // its logtype and the plan id.
        if (!initModeRetried) {
            initModeRetried = true;
            callback.onRetry();
        } else {
            ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 1);
            confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The verify button finishes the activity only when mContext is an Activity,
                    // and logs in either case.
                    if (mContext != null && mContext instanceof Activity) {
                        finish();
                    }
                    Map<String, String> extraData = new HashMap<String, String>();
                    extraData.put("logtype", "verify");
                    // The plan id is turned into a string by concatenating it with "".
                    extraData.put("liveid", mLiveController.getDataStorage().getPlanInfo().getId() + "");
                    UmsAgentManager.umsAgentDebug(mContext, "live_module_fail", extraData);
                }
            });
            // Cancel keeps the user in the room and only records the choice.
            confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> extraData = new HashMap<String, String>();
                    extraData.put("logtype", "cancle");
                    extraData.put("liveid", mLiveController.getDataStorage().getPlanInfo().getId() + "");
                    UmsAgentManager.umsAgentDebug(mContext, "live_module_fail", extraData);
                }
            });
            confirmAlertDialog.setDarkStyle();
            confirmAlertDialog.setCancelShowText("继续看课");
            confirmAlertDialog.setVerifyShowText("退出直播间");
            confirmAlertDialog.initInfo("学习互动模块初始化失败，学习互动功能将无法使用，请退出重进", 2).showDialog();
            Map<String, String> extraData = new HashMap<String, String>();
            extraData.put("logtype", "show");
            extraData.put("liveid", mLiveController.getDataStorage().getPlanInfo().getId() + "");
            UmsAgentManager.umsAgentDebug(mContext, "live_module_fail", extraData);
            // Besides the debug event, a warning log marks that the failure dialog was shown.
            UmsAgentManager.warningLog("livenew_initmodule_fail_dialog", "学习互动模块初始化失败");
        }
    }

    /**
     * Returning true means the implementer handled the orientation request, so the activity does
     * not apply it.
     */
    public static interface RequestedOrientationListener {
        boolean setRequestedOrientation(int requestedOrientation);
    }

    public void setRequestedOrientationListener(RequestedOrientationListener mRequestedOrientationListener) {
        this.mRequestedOrientationListener = mRequestedOrientationListener;
    }

    /**********************************     日志采集埋点初始化    *****************************************************************/
    private void initLogController(Bundle savedInstanceState) {

        // The log controller is obtained before the subclass hook initLogControl runs, so the hook
        // can use mEnterLiveRoomController.
        mEnterLiveRoomController = EnterLiveRoomController.getInstance();

        initLogControl(savedInstanceState);
    }

    /**
     * This class's onDestroy does not call this. The null check covers calls made before onCreate
     * reached initLogController.
     */
    public void destroyLogController() {
        if(mEnterLiveRoomController != null){
            mEnterLiveRoomController.onDestroy();
        }
    }

    /**
     * 子类扩展
     */
    protected void initLogControl(@Nullable Bundle savedInstanceState) {
    }
}
