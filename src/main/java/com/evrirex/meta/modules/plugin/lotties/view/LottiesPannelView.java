/*
 * Plays Lottie animations from assets inside one FrameLayout, and several can run at once. show
 * parses the JSON parameters into a LottieRaramsBean, adds a new LottieAnimationView sized and
 * placed as fractions of the screen, and plays it. When an animation ends or is cancelled, its
 * view is removed and Unity receives "api.lottie.play" with that lottieName. A missing asset or a
 * thrown error also sends that reply. mRunningCount tracks animations in flight, and the container
 * is hidden when the count drops back to zero.
 */
package com.evrirex.meta.modules.plugin.lotties.view;

import android.animation.Animator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.plugin.lotties.LottieRaramsBean;
import com.evrirex.meta.modules.utils.AssetsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LottiesPannelView extends BaseLivePluginView {
    private static final String TAG = LottiesPannelView.class.getSimpleName();
    private FrameLayout flContainer;
    /**
     * Goes up once per show call that passes the checks, and down once per animation through end,
     * cancel, a missing asset or an error.
     */
    private volatile int mRunningCount = 0;

    public LottiesPannelView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_lotties;
    }


    @Override
    public void initViews() {
        super.initViews();
        flContainer = (FrameLayout) findViewById(R.id.ll_live_business_lotties_container);
    }


    public void show(String jsonStr) {

        LottieRaramsBean bean;
        try {
            // On a parse failure the call is only logged and returns, and Unity gets no reply.
            bean = GsonUtils.fromJson(jsonStr, LottieRaramsBean.class);
        } catch (Exception e) {
            Log.w(TAG, "Lottie参数错误，本次调用将忽略." + e.getMessage());
            return;
        }
        // A null bean or a container not yet found leaves without touching the counter and without
        // any reply.
        if (null == bean || flContainer == null) return;
        // 显示容器框
        if (flContainer.getVisibility() != View.VISIBLE) {
            flContainer.setVisibility(View.VISIBLE);
        }
        // 统计当前容器里的 Lottie 动画数量
        if (mRunningCount < -1) {
            mRunningCount = 0;// 保护一下这个计数器
        }
        // Counted before any path that can decrement, so each early return and the catch below
        // stay balanced.
        mRunningCount++;
        try {
            final LottieAnimationView lottieAnimationView = new LottieAnimationView(mContext);
            lottieAnimationView.setVisibility(View.VISIBLE);
            final String lottieFileName = bean.lottieName;
            // For example, lottieName "star" loads "lotties/unitylotties/star.json", with its
            // images taken from "lotties/unitylotties/images/".
            String lottieAnimationName = "lotties/unitylotties/" + bean.lottieName + ".json";
            if (!AssetsUtils.isFileExists(mContext, lottieAnimationName)) {
                // Asset不存在，告诉Unity 执行结束
                noticeUnityComplete(lottieFileName);
                mRunningCount--;
                // Hides only when this was the sole pending request, so animations that are still
                // playing keep the container visible.
                if (mRunningCount == 0) hide();
                return;
            }
            lottieAnimationView.setAnimation(lottieAnimationName);
            lottieAnimationView.setImageAssetsFolder("lotties/unitylotties/images/");
            // Lottie counts repeats after the first play, so the default loopTime of 1 plays the
            // animation twice.
            lottieAnimationView.setRepeatCount(bean.loopTime);
            // 按屏幕尺寸的比例设置动画的位置和大小
            DisplayMetrics dm = XesScreenUtils.getScreenDisplayMetrics(getContext());
            // For example, on a 1080x1920 screen with wPercent 0.5 and hPercent 0.25 the view is
            // 540x480, and xPercent 0.1 gives a left margin of 108.
            int width = (int) (dm.widthPixels * bean.wPercent);
            int height = (int) (dm.heightPixels * bean.hPercent);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.setMargins((int) (dm.widthPixels * bean.xPercent), (int) (dm.heightPixels * bean.yPercent), 0, 0);
            // level is the child index, and the default -1 appends the view on top. An index past
            // the child count throws, which lands in the catch below.
            flContainer.addView(lottieAnimationView, bean.level, lp);
            lottieAnimationView.playAnimation();
            Loger.d("lottie_ start " + System.currentTimeMillis());
            // 动画结束或取消时更新计数，并通知Unity
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                // Per-animation guard, so end and cancel together decrement the counter only once.
                private boolean mFinished;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mFinished) return;
                    mFinished = true;
                    mRunningCount--;
                    doComplete();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (mFinished) return;
                    mFinished = true;
                    mRunningCount--;
                    // Cancel and end share one completion, so each animation gets exactly one
                    // reply.
                    doComplete();
                }

                private void doComplete() {
                    // The view is removed and Unity is told before the counter is checked, so the
                    // last animation to finish also hides the container.
                    flContainer.removeView(lottieAnimationView);
                    noticeUnityComplete(lottieFileName);
                    if (mRunningCount == 0) {
                        lottieAnimationView.clearAnimation();
                        hide();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

        } catch (Exception e) {
            Loger.w(TAG, "动画播放出错 " + e.getMessage());
            // Balances the increment above and still sends Unity a completion for this name.
            mRunningCount--;
            noticeUnityComplete(bean.lottieName);
        }
    }

    /**
     * 封装方法
     * 统一处理执行完毕的结果
     */
    private void noticeUnityComplete(String resultName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lottieName", resultName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is {"lottieName": name}. org.json drops a null value on put, so a null name
        // is sent as an empty object.
        UnityApiBridge.getInstance().nativeCallUnity(-1, "api.lottie.play", jsonObject.toString());
        Loger.d("lottie_ end " + System.currentTimeMillis());
    }


    /**
     * Only hides the container. Child views and the counter are left unchanged.
     */
    public void hide() {
        if (flContainer == null) return;
        flContainer.setVisibility(View.GONE);
    }

    protected void logd(String tag, String message) {
    }
}
