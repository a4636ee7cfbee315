package com.evrirex.meta.modules.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 灰板扫描动画：一条亮线自上而下反复扫过
 */
public class HeadScan extends View {
    private final Paint paint = new Paint();
    private ValueAnimator animator;
    private float position = -1f;

    public HeadScan(Context context) {
        super(context);
        paint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public void startScan() {
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            position = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        position = -1f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (position >= 0) {
            float y = getHeight() * position;
            canvas.drawRect(0, y, getWidth(), y + getHeight() / 10f, paint);
        }
    }
}
