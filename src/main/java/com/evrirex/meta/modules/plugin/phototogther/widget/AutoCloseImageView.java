/*
 * An image button that draws a shrinking ring over itself for five seconds and then calls back
 * close on the main thread. start resets the ring to full. If no loop is running, it also launches
 * a pooled background loop that advances the arc every 100 ms and requests redraws, while onDraw
 * paints the remaining arc. The arc angle is shared between that loop and drawing; it is volatile,
 * and writes to it hold the view's lock. Detaching from the window ends the loop and drops the
 * callback.
 */
package com.evrirex.meta.modules.plugin.phototogther.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;

public class AutoCloseImageView extends AppCompatImageView {

    /**
     * Countdown length in milliseconds. With a 100 ms tick, each step adds 360 * 100 / 5000 = 7.2
     * degrees, so about 50 steps move the start angle from -90 to 270.
     */
    private static final int DURATION = 5000;

    private RectF mArcRectF = new RectF();
    private Paint mPaint;
    private volatile float mCurSweep;
    private volatile boolean isRunning = false;
    private CallBack mCallBack;

    public AutoCloseImageView(Context context) {
        super(context);
        initializeInternal();
    }

    public AutoCloseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeInternal();
    }

    public AutoCloseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeInternal();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mArcRectF.set(0, 0, getWidth(), getHeight());
        // Pulls the arc 3 px in from each edge so that more of the stroke, which is centred on the
        // rect, stays inside the view.
        mArcRectF.inset(3, 3);
    }

    private void initializeInternal() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FFCE1B"));
        mPaint.setStrokeWidth(XesDensityUtils.dp2px(2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A start angle of -90 is the top of the view, and the sweep is 270 minus the start. At
        // -90 the full 360-degree ring is drawn, and at 270 nothing is drawn.
        canvas.drawArc(mArcRectF, mCurSweep, 270 - mCurSweep, false, mPaint);
    }

    public void start() {
        // The reset comes before the running check. A repeat start refills the ring, and the
        // running loop goes on until the ring is empty again.
        synchronized (this) {
            mCurSweep = -90;
        }
        if (isRunning) {
            return;
        }
        isRunning = true;
        ThreadPoolExecutorUtil.getCacheThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                while (isRunning && mCurSweep < 270) {
                    SystemClock.sleep(100);
                    synchronized (AutoCloseImageView.this) {
                        mCurSweep += 360 * 100f / DURATION;
                        // Clamped because the float steps of 7.2 can overshoot 270 on the last
                        // tick.
                        if (mCurSweep > 270) {
                            mCurSweep = 270;
                        }
                    }
                    postInvalidate();
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on the main thread just before the callback, which lets a later
                        // start launch a new loop.
                        isRunning = false;
                        if (mCallBack != null) {
                            mCallBack.close();
                        }
                    }
                });
            }
        });
    }


    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
        mCallBack = null;
    }

    public interface CallBack {
        void close();
    }
}
