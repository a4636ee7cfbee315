/*
 * Draws the collective speech overlay: a microphone Lottie that plays while recording permission
 * is granted and pauses when it is denied, next to a tappable permission text, plus a speech
 * Lottie that a start and a stop toggle. A note view is also shown for 3 seconds on request.
 * Animation changes are posted to LiveMainHandler, and isAnimatorStart makes repeated start or
 * stop calls do nothing. A tap on the permission text is passed to OnPermissionClickListener.
 */
package com.evrirex.meta.modules.plugin.collectivespeech.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.base.live.framework.utils.LiveMainHandler;

/**
 * 金话筒 view layer： setPermissionDenyVisible(boolean enable)、showNoticeAnimation()、setPermissionClickListener
 */
public class CollectiveSpeechPager extends BaseLivePluginView {
    /**
     * Set through setPermissionClickListener; while no listener is set, taps on the permission
     * text do nothing.
     */
    public interface OnPermissionClickListener {
        void onPermissionSettingClick();
    }

    private static final String TAG = CollectiveSpeechPager.class.getSimpleName();

    private LottieAnimationView lottieAnimationView;
    private LottieAnimationView lottieMicrophone;
    private ConstraintLayout rootLayout;
    private TextView tvPermissionSetting;

    private OnPermissionClickListener mPermissionClickListener;

    /**
     * Changed at once on the caller's thread, before the posted view work runs, so a second start
     * or stop made in the meantime is already dropped.
     */
    private boolean isAnimatorStart = false;

    public void setPermissionClickListener(OnPermissionClickListener listener) {
        this.mPermissionClickListener = listener;
    }

    public CollectiveSpeechPager(Context context) {
        super(context);
        initListener();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_collective_speech_view;
    }

    @Override
    public void initViews() {
        super.initViews();
        // These ids come from live_business_collective_speech_view.
        rootLayout = (ConstraintLayout) findViewById(R.id.layout_livevideo_gold_microphone);
        lottieMicrophone = (LottieAnimationView) findViewById(R.id.lottie_livebusiness_microphone);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_livevideo_gold_microphone_gold_view);
        tvPermissionSetting = (TextView) findViewById(R.id.iv_live_business_audiorecord_permission);
    }

    /**
     * Runs from the constructor and uses tvPermissionSetting with no null check, so the view must
     * already be bound by then.
     */
    public void initListener() {
        tvPermissionSetting.setOnClickListener(v -> {
            if (mPermissionClickListener != null) {
                mPermissionClickListener.onPermissionSettingClick();
            }
        });
    }

    /**
     * 显示\隐藏：麦克风波形动画、麦克风授权设置跳转UI组件
     *
     * @param enable true 缺少授权 显示授权设置UI并停止麦克风波形动画
     *               false 有授权 开始麦克风波形动画
     */
    public void setPermissionDenyVisible(boolean enable) {
        // When enable is true the prompt text is built and shown; when it is false the prompt is
        // hidden.
        if (tvPermissionSetting != null & enable) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("麦克风无权限，开启");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFE1FC09"));
            // Indices 7 to 9 cover the last two characters of the nine-character prompt, "开启", so
            // only that action word is coloured.
            spannableStringBuilder.setSpan(foregroundColorSpan, 7, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvPermissionSetting.setText(spannableStringBuilder);
            tvPermissionSetting.setVisibility(View.VISIBLE);
        } else if (tvPermissionSetting != null) {
            tvPermissionSetting.setVisibility(View.GONE);
        }
        // The microphone animation is switched even when the permission text view is missing.
        if (!enable) {
            // 开启麦克风波形动画
            startMicAnimation();
        } else {
            // 停止麦克风波形动画
            stopMicAnimation();
        }
    }

    /**
     * 播放麦克风动画
     */
    private void startMicAnimation() {
        // Posted to the main thread; the null check runs when the work executes, not when it is
        // posted.
        LiveMainHandler.post(() -> {
            if (lottieMicrophone != null) {
                lottieMicrophone.playAnimation();
            }
        });

    }

    /**
     * 停止麦克风动画，只是暂停动画执行
     */
    private void stopMicAnimation() {
        LiveMainHandler.post(() -> {
            if (lottieMicrophone != null) {
                lottieMicrophone.pauseAnimation();
            }
        });
    }

    /**
     * 显示录音权限开通提示UI组件
     */
    public void showNoticeAnimation() {
        // Each call sets up its own hide 3000 ms later on a new main handler, so a hide from an
        // earlier call can end a later display early.
        final View noteIV = findViewById(R.id.iv_live_business_audiorecord_note);
        noteIV.setVisibility(View.VISIBLE);
        AppMainHandler.createMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                noteIV.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 开启语音动画
     */
    public void startAnimationView() {
        startLottieAnimation();
    }

    /**
     * 停止语音动画
     */
    public void stopAnimationView() {
        stopLottieAnimation();
    }

    /**
     * 关闭没有及时销毁的lottie动画
     */
    public void exitSpeech() {
        // Uses GONE here, while stopLottieAnimation uses INVISIBLE and keeps the layout space.
        // isAnimatorStart is reset so the next start plays again.
        isAnimatorStart = false;
        // The outer check skips the post, and the inner check is repeated when the posted work
        // actually runs.
        if (lottieAnimationView != null) {
            LiveMainHandler.post(() -> {
                if (lottieAnimationView != null) {
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void startLottieAnimation() {
        // A start only counts the first time until a stop or exitSpeech clears the flag.
        if (isAnimatorStart) {
            return;
        }
        isAnimatorStart = true;

        LiveMainHandler.post(() -> {
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.playAnimation();
            }
        });

    }

    /**
     * A stop with no start before it is ignored; INVISIBLE hides the animation but keeps its
     * layout space.
     */
    private void stopLottieAnimation() {
        if (!isAnimatorStart) {
            return;
        }
        isAnimatorStart = false;
        LiveMainHandler.post(() -> {
            if (lottieAnimationView != null) {
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.INVISIBLE);
            }
        });

    }
}
