/*
 * Listener contract for an activity's dispatched key and touch events, with an optional app bar
 * offset hook and a priority used to order listeners.
 */
package com.evrirex.meta.base.live.framework.callback;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.material.appbar.AppBarLayout;

public interface LiveActivityCallback {

    default void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    boolean onActivityDispatchKeyEvent(KeyEvent event);

    boolean onActivityDispatchTouchEvent(MotionEvent event);

    /** 监听优先级(大给到小),优先监听的部分会优先拦截键盘事件 */
    int getPriority();
}
