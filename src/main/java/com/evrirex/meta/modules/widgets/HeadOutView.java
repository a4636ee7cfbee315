package com.evrirex.meta.modules.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 头像移出/移入动画：一个圆从铺满缩到没有（out）或从没有长到铺满（in），可先画一层背景
 */
public class HeadOutView extends View {
    private static final long DURATION = 300L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator interpolator;
    private AnimationListener listener;
    private ValueAnimator animator;
    private long delay;
    private boolean drawBack;
    private Drawable back;
    private float progress = 1f;

    public HeadOutView(Context context) {
        super(context);
    }

    public HeadOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setDrawBack(boolean drawBack) {
        this.drawBack = drawBack;
        invalidate();
    }

    public void setBackRes(int resId) {
        back = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    public void startOut() {
        start(1f, 0f);
    }

    public void startIn() {
        start(0f, 1f);
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void start(float from, float to) {
        stop();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBack && back != null) {
            back.setBounds(0, 0, getWidth(), getHeight());
            back.draw(canvas);
        }
        float radius = (float) Math.hypot(getWidth(), getHeight()) / 2 * progress;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
