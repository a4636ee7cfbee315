/*
 * Runs the entry screen of a live room. It shows a loading view over a looping launch Lottie, asks
 * LiveViewModel to enter the room, and watches mEnterLiveData for the result. On success it passes
 * the enter entity to the controller. On failure it shows an error view whose retry rebuilds the
 * process callbacks and repeats the request. The controller then calls back through
 * onEnterProcessComplete and onInitModuleStartProcessComplete to move module initialisation
 * forward. Lifecycle hooks keep the static isSuspend flag and the log controller's saved state up
 * to date.
 */
package com.evrirex.meta.base.live.framework.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieImageAsset;
import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.entity.StateData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.unifylog.UnifyLogUtil;
import com.evrirex.lib.xesmonitor.GlobalMonitor;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;
import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.meta.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.meta.base.live.framework.live.view.LiveLoadingView;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.LiveProcess;
import com.evrirex.meta.base.live.framework.utils.LiveFrameworkLog;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;
import com.evrirex.ui.widget.lottie.LottieEffectInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class is bound to LiveViewModel, so mViewModel calls below go to LiveViewModel whatever
 * VM is chosen.
 */
public class LiveActivity<VM extends BaseViewModel> extends BaseLiveActivity<LiveViewModel> {

    public static final String LAUNCH_LOTTIE_PATH = "launch_screen_bg";
    /**
     * The image folder and JSON file both live under LAUNCH_LOTTIE_PATH; setLaunchLottie hands
     * both to LottieEffectInfo.
     */
    public static final String LAUNCH_LOTTIE_IMG_PATH = "launch_screen_bg/images";
    public static final String LAUNCH_LOTTIE_JSON_PATH = "launch_screen_bg/launch_screen_bg.json";

    private static final String TAG = "LiveActivity";
    /**
     * Static, so one flag is shared by every instance: onStop sets it true, and onResume or any
     * touch sets it false.
     */
    public static boolean isSuspend = false;
    View mLoadingLayout;
    LiveLoadingView mLoadingView;
    View mBack;
    /**
     * Holds the last successful enter response, the one handed to
     * mLiveController.onEnterReqSuccess.
     */
    private StateData<EnterEntity> mEnterRespStateData;
    /**
     * Filled only when a successful response carries plan info, and then sent with the
     * enter-success log.
     */
    private String mPlanId;
    /**
     * Points at the same view as mLoadingView, since both look up R.id.live_loading_view.
     */
    private ViewGroup bgView = null;
    private LottieAnimationView lottie_launch;

    @Override
    protected BaseLiveController initController() {
        // Each call builds a new LiveController bound to this activity.
        return new LiveController(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen system UI flags at creation; hideBottomUIMenu picks the flags by
        // API level.
        hideBottomUIMenu();
    }

    @Override
    protected void initLogControl(Bundle savedInstanceState) {
        super.initLogControl(savedInstanceState);
        // Saved state is restored into the log controller before the enter-activity log is
        // written, so that log sees the restored data; on a first launch the null bundle is passed
        // through as is.
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.onRestoreDataState(savedInstanceState);
        }
        addEnterActivityLog();
    }

    @Override
    public void initViews() {
        mLoadingLayout = findViewById(R.id.fl_live_loading_view);
        lottie_launch = findViewById(R.id.lottie_launch);
        mBack = findViewById(R.id.iv_course_video_back);
        ViewGroup llBusinessBackRoom = findViewById(R.id.ll_business_back_room);

        mLoadingView = findViewById(R.id.live_loading_view);
        // Shows the loading view after a delay of 50 and marks its progress at the enter-request
        // start state.
        mLoadingView.showLoadingViewDelay(50);
        mLoadingView.setProgress(new LiveLoadingView.LiveLoadingBean(LiveLoadingView.LiveLoadingState.REQUEST_ENTER_START));
        if (mLiveRoomData != null && !TextUtils.isEmpty(mLiveRoomData.getCourseName())) {
            mLoadingView.setTitle(mLiveRoomData.getCourseName());
        }
        mLoadingView.setCallBack(new LiveLoadingView.CallBack() {
            @Override
            public void loadComplete() {
                // Once loading finishes, the cover is hidden and the time since "start_live_time"
                // is logged in whole seconds. Example: a stored time 1999 ms ago gives "1" by
                // integer division. With no stored value the default is now, giving "0".
                showActivityLoading(false);
                long currentLoadTime = ShareDataManager.getInstance().getLong("start_live_time", System.currentTimeMillis(), ShareDataManager.SHAREDATA_USER);
                String costTime = String.valueOf((System.currentTimeMillis() - currentLoadTime) / 1000);
                LiveRoomLog.inliveRoom(mLiveController.getDLLogger(), costTime);
            }
        });
        mLoadingView.setErrorRefreshListener(new LiveLoadingView.ErrorRefreshListener() {
            @Override
            public void onClickRetry() {
                // Retry runs only while room data exists. It logs a new start, rebuilds the
                // callbacks and requests again, and the result comes back through the same
                // observer.
                LiveRoomData liveRoomData = getLiveRoomData();
                if (liveRoomData != null) {
                    mLoadingView.showLoadingView();
                    addEnterStartLog();
                    initLiveProcessCallbacks();
                    mViewModel.requestEnter(liveRoomData.getPlanId(), liveRoomData.getData());
                }
            }
        });

        // One debounced listener serves both back views: the controller handles leaving when
        // present, otherwise the activity just finishes.
        View.OnClickListener listener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mLiveController != null) {
                    mLiveController.backLiveRoom();
                } else {
                    finish();
                }
            }
        };
        llBusinessBackRoom.setOnClickListener(listener);
        mBack.setOnClickListener(listener);
        // The back button is square, with a side of min(80dp, 10.67% of screen height). Example:
        // density 3 and height 1080 give 240 and 115 (from 115.236, truncated), so 115 px.
        int height = XesScreenUtils.getScreenHeight();
        float density = XesScreenUtils.getScreenDensity();
        int width_high = (int) (80 * density);
        int width_low = (int) (height * 0.1067);
        int btnWidth = Math.min(width_high, width_low);
        // Assumes mBack sits in a LinearLayout; any other parent's params would fail this cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBack.getLayoutParams();
        layoutParams.width = btnWidth;
        layoutParams.height = btnWidth;
        mBack.setLayoutParams(layoutParams);

        bgView = findViewById(R.id.live_loading_view);
        setLaunchLottie();
        // setLaunchLottie has already set the looping, so playback starts here only when nothing
        // is running yet.
        if ((this.lottie_launch != null) && !this.lottie_launch.isAnimating()) {
            this.lottie_launch.playAnimation();
        }

    }

    private void setLaunchLottie() {
        final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(LAUNCH_LOTTIE_IMG_PATH, LAUNCH_LOTTIE_JSON_PATH);
        // Final copy captured by the delegate below, which needs the view when loading each
        // bitmap.
        final LottieAnimationView finalLottie_launch = this.lottie_launch;

        ImageAssetDelegate fetchDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // Each image the animation names is loaded from assets by its file name, id and
                // declared size.
                return bubbleEffectInfo.fetchBitmapFromAssets(finalLottie_launch,
                        asset.getFileName(), asset.getId(), asset.getWidth(), asset.getHeight(), LiveActivity.this.getContext());
            }
        };
        // The animation JSON is read from assets, and "bubble" is passed as Lottie's cache key.
        finalLottie_launch.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(getContext()), "bubble");
        finalLottie_launch.setImageAssetDelegate(fetchDelegate);
        finalLottie_launch.useHardwareAcceleration(true);
        // INFINITE makes the launch animation loop until it is cancelled.
        finalLottie_launch.setRepeatCount(LottieDrawable.INFINITE);
        // RESTART jumps back to the first frame on each loop instead of playing in reverse.
        finalLottie_launch.setRepeatMode(LottieDrawable.RESTART);
    }

    @Override
    protected void initLiveProcessCallbacks() {
        // Clearing first means a retry replaces the callback list rather than registering each
        // callback a second time.
        mLiveController.clearLiveProcessCallBack();
        List<ILiveProcessCallBack> liveProcessCallBack = LiveProcess.getILiveProcessCallBack(this);
        for (ILiveProcessCallBack iLiveProcessCallBack : liveProcessCallBack) {
            mLiveController.addLiveProcessCallback(iLiveProcessCallBack);
        }
    }

    @Override
    public void initData() {
        // The HTTP manager must be set before requestEnter, which the next lines trigger.
        mViewModel.setHttpManager(mLiveController.getHttpManager());
        LiveFrameworkLog.log(TAG, "进入新直播 ： planid :" + mLiveRoomData.getPlanId());
        addEnterStartLog();
        // The answer is not returned here; it arrives through mEnterLiveData, observed in
        // startObserve.
        mViewModel.requestEnter(mLiveRoomData.getPlanId(), mLiveRoomData.getData());

    }

    @Override
    public void startObserve() {
        super.startObserve();
        // The observer is tied to this activity's lifecycle, so results are delivered only while
        // it is active.
        mViewModel.mEnterLiveData.observe(this, new Observer<StateData<EnterEntity>>() {
                    @Override
                    public void onChanged(StateData<EnterEntity> data) {

                        // Success needs both the SUCCESS status and a non-null entity; SUCCESS
                        // with null data goes to the error branch.
                        if (data.getStatus() == StateData.DataStatus.SUCCESS && data.getData() != null) {
                            if (data.getData().getPlanInfo() != null) {
                                mPlanId = mLiveRoomData.getPlanId();
                                // Tags the global monitor with the plan id as a string; onDestroy
                                // clears this extra again.
                                GlobalMonitor.getsInstance(ContextManager.getContext()).setExtra(UnifyLogUtil.buildMap("planId", mLiveRoomData.getPlanId() + ""));
                            }

                            mLoadingView.setProgress(new LiveLoadingView.LiveLoadingBean(LiveLoadingView.LiveLoadingState.REQUEST_ENTER_SUCCESS));
                            if (mLiveRoomData != null && !TextUtils.isEmpty(mLiveRoomData.getCourseName())) {
                                mLoadingView.setTitle(mLiveRoomData.getCourseName());
                            }

                            addEnterSuccessLog();
                            Loger.d("==========直播进程等待下载流程");
                            mEnterRespStateData = data;
                            mLiveController.onEnterReqSuccess(mEnterRespStateData.getData(), false);
                        } else if (data.getStatus() == StateData.DataStatus.ERROR || data.getStatus() == StateData.DataStatus.FAILURE || data.getData() == null) {
                            // The server message is shown in the error view, whose retry button
                            // leads to onClickRetry above, and the failure is also logged with its
                            // code and recorded in the load chain.
                            mLoadingView.setErrorMsg(data.getMsg());
                            mLoadingView.showErrorView();
                            addEnterFailLog(data.getCode(), data.getMsg());
                            Map<String, String> map = new HashMap<>();
                            map.put("error", "进课失败，config接口数据失败，" + data.getMsg());
                            LiveRoomLog.recordUnityLoadChain(mLiveController.getDLLogger(), "liveEnter",
                                    map);
                        }

                    }
                }
        );
    }

    @Override
    public int getPattern() {
        return 0;
    }

    @Override
    public LiveViewModel getViewModel() {
        return null;
    }

    @Override
    public void onInitModuleSuccessProcessComplete() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isSuspend = false;
        // With a focused view, a touch only hides the soft keyboard, and the event result is
        // whether hiding succeeded; super is not called in that case.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isSuspend = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isSuspend = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the exit and then clears the monitor extra set when the enter request succeeded.
        LiveFrameworkLog.log(TAG, "正常退出新直播 ： planid :" + mLiveRoomData.getPlanId());
        GlobalMonitor.getsInstance(mContext).setExtra(null);
        destroyLogController();

        // The launch animation repeats without end, so it is cancelled here if still running.
        if (this.lottie_launch != null && this.lottie_launch.isAnimating()) {
            this.lottie_launch.cancelAnimation();
        }
    }


    private void onEnterReqSuccess() {
        // Reached from onEnterProcessComplete: once entry is done, the controller starts
        // requesting module initialisation.
        mLiveController.onInitModuleReqStart();
    }

    @Override
    public void addObserver(LifecycleObserver observable) {
        getLifecycle().addObserver(observable);
    }

    @Override
    public void showActivityLoading(boolean flag) {
        // true shows the cover layout together with the loading animation; false hides both.
        if (flag) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        } else {
            mLoadingLayout.setVisibility(View.GONE);
            mLoadingView.hideLoadingView();
        }
    }

    @Override
    public void updateLoadingProcess(LiveLoadingView.LiveLoadingBean bean) {
        // Progress arriving after the activity starts finishing is dropped so no view of a closing
        // screen is touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mLoadingView != null) {
            // The FAILURE state is shown in the error view with retry, using the supplied text or a default
            // one. Passed on as progress, it drops the progress updates still queued.
            if (bean.loadingState == LiveLoadingView.LiveLoadingState.FAILURE) {
                if (!XesStringUtils.isEmpty(bean.extra)) {
                    mLoadingView.setErrorMsg(bean.extra);
                } else {
                    mLoadingView.setErrorMsg("下载出错，请检测网络连接并退出重试!");
                }
            }
            mLoadingView.setProgress(bean);
        }
    }

    @Override
    public void onEnterProcessComplete() {
        // Moves to the next stage, module initialisation, through onEnterReqSuccess.
        onEnterReqSuccess();
    }

    @Override
    public void onInitModuleStartProcessComplete() {
        LiveRoomData liveRoomData = getLiveRoomData();
        // Reports module initialisation as successful to the controller, passing null as its
        // argument.
        mLiveController.onInitModuleReqSuccess(null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加进入直播间的日志数据
     */
    private void addEnterActivityLog() {
        if (mEnterLiveRoomController != null) {
            Intent intent = this.getIntent();
            // The "isDownload" extra defaults to false when the launching intent lacks it.
            boolean isDownload = intent.getBooleanExtra("isDownload", false);
            mEnterLiveRoomController.addEnterActivityLog(this, mLiveRoomData, isDownload);
        }
    }

    private void addEnterStartLog() {
        // Like each log helper below, this does nothing when no log controller is present.
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addEnterStartLog(this);
        }
    }

    private void addEnterSuccessLog() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addEnterSuccessLog(this, mPlanId, 0);
        }
    }

    private void addEnterFailLog(int code, String msg) {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addEnterFailLog(this, code, msg);
        }
    }

    private void addInitModuleStartLog() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleStartLog(this);
        }
    }

    private void addInitModuleSuccessLog() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleSuccessLog(this);
        }
    }

    private void addInitModuleFailLog(int code, String msg) {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleFailLog(this, code, msg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves log-controller state for the restore done in initLogControl.
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.onSaveDataState(outState);
        }
    }

    protected void hideBottomUIMenu() {
        // API 12–18 gets full-screen with hidden navigation; 19 and above add IMMERSIVE_STICKY so
        // bars swiped in hide again; 11 and below get no flags.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }


}
