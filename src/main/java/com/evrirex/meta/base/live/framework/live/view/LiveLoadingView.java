/*
 * A FrameLayout that switches between a loading panel (title, progress bar, status text) and an
 * error panel with a retry button, driven by LiveLoadingBean updates. Child views are looked up in
 * onFinishInflate, and the view methods null-check them, so calls made before inflation change
 * nothing visible. setProgress and the delayed show/hide methods post to a main-looper Handler, so
 * panel changes and updateProgress run on the main thread in posting order. Scene-init success is
 * passed to CallBack.loadComplete, retry clicks go to ErrorRefreshListener, and onDestroy drops
 * every pending message.
 */
package com.evrirex.meta.base.live.framework.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ Decs :  直播进入课堂的loadingview
 */
public class LiveLoadingView extends FrameLayout {
    private static final String TAG = "LiveLoadingView";

    /**
     * These are message.what codes for the private Handler only. The bean's LiveLoadingState
     * travels separately in message.obj, so a shared number such as 112 (also
     * REQUEST_ENTER_FAILURE) causes no clash.
     */
    private static final int UPDATE_PROGRESS = 111;
    private static final int DELAY_SHOW_LOADING = 112;
    private static final int INIT_SCENE_SUCCESS = 113;
    private static final int INIT_SCENE_FAILURE = 114;
    private static final int DELAY_HIDE_LOADING = 115;


    /**
     * loading 状态
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface LiveLoadingState {
        // 进入课堂
        int REQUEST_ENTER_START = 110;
        int REQUEST_ENTER_FAILURE = 112;
        int REQUEST_ENTER_SUCCESS = 111;
        // 下载
        int DOWNLOAD_RES_DOWNLOADING = 120;
        int DOWNLOAD_RES_SUCCESS = 121;

        // 解压
        int UNZIP_LOADING = 140;
        int UNZIP_SUCCESS = 141;

        // 初始化场景
        int INIT_SCENE_START = 130;
        int INIT_SCENE_SUCCESS = 131;
        int INIT_SCENE_FAILURE = 132;
        int INIT_SCENE_LOADING = 134;


        /**
         * FAILURE is the only state for which updateProgress shows the error panel.
         * INIT_SCENE_FAILURE only sets the status text.
         */
        int FAILURE = 100;

    }

    /**
     * Mutable carrier for one update. progress is read as a percent of the bar's max of 100 and
     * truncated, so 42.7 shows as 42. extra has three roles: error text for FAILURE, a suffix for
     * DOWNLOAD_RES_DOWNLOADING and the whole text for UNZIP_LOADING.
     */
    public static class LiveLoadingBean {
        @LiveLoadingState
        public int loadingState;

        public double progress;
        public boolean isDebugDownload;
        public String extra;

        public LiveLoadingBean(@LiveLoadingState int loadingState) {
            this.loadingState = loadingState;
        }
    }

    private LinearLayout llLoadingContainer;
    private TextView tvTitle;
    private ProgressBar pbLoading;
    private TextView tvLoading;
    private LinearLayout llContainerError;
    private TextView tvError;
    private Button btnRetry;

    // 调试入口
    private TextView mDebugView;

    public LiveLoadingView(Context context) {
        super(context);
    }

    public LiveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        llLoadingContainer = findViewById(R.id.ll_live_business_loading_container);
        tvTitle = findViewById(R.id.tv_live_business_loading_title);
        pbLoading = findViewById(R.id.pb_live_business_loading);
        tvLoading = findViewById(R.id.tv_live_business_loading);
        llContainerError = findViewById(R.id.ll_live_business_error_container);
        tvError = findViewById(R.id.tv_live_business_error);
        btnRetry = findViewById(R.id.btn_live_business_error_retry);
        // A tap before setErrorRefreshListener has been called does nothing.
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickRetry();
                }
            }
        });
        // A max of 100 makes every progress value a percentage.
        pbLoading.setMax(100);
        addDebugView();
    }

    /**
     * Number of taps on the debug view that hides this whole loading view.
     */
    private static final int DEBUG_CLICK_COUNT = 7;
    private int mDebugCount = 0;

    /**
     * Runs only when AppConfig.isPulish is false. The fifth tap shows a hint that two more taps
     * remain, the seventh tap hides the view, and the modulo then resets the count to 0 (7 % 7),
     * so another seven taps are needed.
     */
    private void addDebugView() {
        // 测试入口
        if (!AppConfig.isPulish) {
            mDebugView = findViewById(R.id.debugview);
            mDebugView.setVisibility(View.VISIBLE);
            mDebugView.setOnClickListener(v -> {
                mDebugCount++;
                if (mDebugCount == DEBUG_CLICK_COUNT) {
                    setVisibility(GONE);
                }
                if (mDebugCount == 5) {
                    XesToastUtils.showToast("再点两次直接进入场景.");
                }
                mDebugCount %= DEBUG_CLICK_COUNT;
            });
        }
    }

    /**
     * A null or empty title leaves the current text in place; otherwise the title is wrapped in
     * the fixed welcome template.
     */
    public void setTitle(String title) {
        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            String msg = String.format("欢迎来到 《%s》 课堂", title);
            tvTitle.setText(msg);
        }
    }

    /**
     * 显示 loading view
     */
    public void showLoadingView() {
        Log.i(TAG, " show loading view");
        if (llLoadingContainer != null) {
            llLoadingContainer.setVisibility(View.VISIBLE);
        }
        if (llContainerError != null) {
            llContainerError.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟显示loading
     */
    public void showLoadingViewDelay(long delay) {
        // Removing the pending show first means only the latest delay counts: calls with 500 then
        // 200 show once, after 200 ms. A pending hide is not cancelled, so both messages can fire.
        if (mHandler != null) {
            mHandler.removeMessages(DELAY_SHOW_LOADING);
            mHandler.sendEmptyMessageDelayed(DELAY_SHOW_LOADING, delay);
        }
    }

    /**
     * 隐藏 loading view
     */
    public void hideLoadingView() {
        if (llLoadingContainer != null) {
            llLoadingContainer.setVisibility(View.GONE);
        }
        if (llContainerError != null) {
            llContainerError.setVisibility(View.GONE);
        }
    }

    public void hideLoadingViewDelay(long delay) {
        // Mirror of showLoadingViewDelay; it replaces only a pending hide.
        if (mHandler != null) {
            mHandler.removeMessages(DELAY_HIDE_LOADING);
            mHandler.sendEmptyMessageDelayed(DELAY_HIDE_LOADING, delay);
        }
    }

    public void setErrorMsg(String msg) {
        if (tvError != null) {
            tvError.setText(msg);
        }
    }

    /**
     * Writes into the loading panel's status text, not the error panel, and the next
     * updateProgress overwrites it.
     */
    public void setLightErrorMsg(String msg) {
        if (tvLoading != null) {
            tvLoading.setText(msg);
        }
    }

    /**
     * 展示 error view
     */
    public void showErrorView() {
        // A delayed show still pending would hide the error again.
        mHandler.removeMessages(DELAY_SHOW_LOADING);
        if (llLoadingContainer != null) {
            llLoadingContainer.setVisibility(View.GONE);
        }
        if (llContainerError != null) {
            llContainerError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新进度条
     *
     * @param bean 加载业务 bean
     */
    public void setProgress(final LiveLoadingBean bean) {
        // A null bean is ignored. Dropping the queued UPDATE_PROGRESS keeps only the newest
        // ordinary update, while queued scene success or failure messages stay. The update always
        // runs later from the queue, even when called on the main thread.
        if (mHandler != null && bean != null) {
            mHandler.removeMessages(UPDATE_PROGRESS);
            Message message;
            // Scene success goes to a separate message that only fires the callback, so it changes
            // neither the text nor the bar.
            if (bean.loadingState == LiveLoadingState.INIT_SCENE_SUCCESS) {
                message = mHandler.obtainMessage(INIT_SCENE_SUCCESS);
            } else if (bean.loadingState == LiveLoadingState.INIT_SCENE_FAILURE) {
                message = mHandler.obtainMessage(INIT_SCENE_FAILURE);
            } else {
                message = mHandler.obtainMessage(UPDATE_PROGRESS);
            }
            message.obj = bean;
            mHandler.sendMessage(message);
        }
    }

    private void updateProgress(LiveLoadingBean bean) {
        String log = "";
        Log.d(TAG, "loading初始化 progress==" + bean.progress + bean.extra);
        if (null == bean) {
            Log.e("Unity", " null error ");
            return;
        }
        // States that return (FAILURE, INIT_SCENE_LOADING) leave the bar untouched. Every other
        // state replaces the status text, possibly with an empty string, and then sets the bar.
        switch (bean.loadingState) {
            case LiveLoadingState.FAILURE:
                if (!TextUtils.isEmpty(bean.extra)) {
                    setErrorMsg(bean.extra);
                }
                showErrorView();
                return;
            case LiveLoadingState.REQUEST_ENTER_FAILURE:
                break;
            case LiveLoadingState.REQUEST_ENTER_START:
                log = "开始请求配置信息.";
                break;
            case LiveLoadingState.REQUEST_ENTER_SUCCESS:
                log = "课程资源下载中 0 %";
                break;
            case LiveLoadingState.INIT_SCENE_SUCCESS:
                break;
            case LiveLoadingState.INIT_SCENE_FAILURE:
                log = "场景初始化失败.";
                break;
            case LiveLoadingState.INIT_SCENE_START:
                log = "场景加载中 " + bean.progress + " %";
                break;
            case LiveLoadingState.INIT_SCENE_LOADING:
                return;
            case LiveLoadingState.DOWNLOAD_RES_DOWNLOADING:
                // Zero download progress is raised to 1 so that the bar and text show movement.
                // For example, 0.0 produces the text "… 1.0 %" and a bar at 1.
                if (bean.progress == 0.0) {
                    bean.progress = 1;
                }
                log = "课程资源下载中 " + bean.progress + " %";
                if (!TextUtils.isEmpty(bean.extra)) {
                    log += "    " + bean.extra;
                }
                break;
            case LiveLoadingState.DOWNLOAD_RES_SUCCESS:
                Log.d("ss", "ss");
                break;
            case LiveLoadingState.UNZIP_LOADING:
                log = bean.extra;
                break;
            case LiveLoadingState.UNZIP_SUCCESS:
                log = "解压成功";
                break;
            default:
                log = "";
                break;
        }
        if (tvLoading != null) {
            tvLoading.setText(log);
        }
        Log.d(TAG, "" + log);
        if (pbLoading != null) {
            pbLoading.setProgress((int) bean.progress);
        }
    }

    /**
     * Created with the main looper when the view is constructed, so messages can be posted from
     * any thread. Because the callback returns false, the Handler's own handleMessage also runs,
     * but it is not overridden here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_PROGRESS:
                case INIT_SCENE_FAILURE:
                    if (message.obj instanceof LiveLoadingBean) {
                        updateProgress((LiveLoadingBean) message.obj);
                    }
                    break;
                case INIT_SCENE_SUCCESS:
                    Log.d(TAG, "loading初始化 成功==");
                    initSceneSuccess();
                    break;
                case DELAY_SHOW_LOADING:
                    showLoadingView();
                    break;
                case DELAY_HIDE_LOADING:
                    hideLoadingView();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 场景初始化成功回调
     */
    private void initSceneSuccess() {
        // Without a callback, scene success has no further effect.
        if (mCallBack != null) {
            mCallBack.loadComplete();
        }
    }

    /**
     * 释放
     */
    public void onDestroy() {
        // Clears pending progress, the delayed show and hide, and an unsent loadComplete. The
        // listener and callback fields stay set.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private ErrorRefreshListener mListener;

    public void setErrorRefreshListener(ErrorRefreshListener listener) {
        mListener = listener;
    }

    public interface ErrorRefreshListener {
        void onClickRetry();
    }

    private LiveLoadingView.CallBack mCallBack;

    public void setCallBack(LiveLoadingView.CallBack callBack) {
        mCallBack = callBack;
    }

    public interface CallBack {
        void loadComplete();
    }
}
