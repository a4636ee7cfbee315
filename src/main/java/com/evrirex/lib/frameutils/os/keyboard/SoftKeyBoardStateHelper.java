package com.evrirex.lib.frameutils.os.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出和收起：可见区域比根视图矮了四分之一以上即为键盘弹出
 */
public class SoftKeyBoardStateHelper {

    public interface OnSoftKeyBoardStateListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(final View root, final OnSoftKeyBoardStateListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getRootView().getHeight();
                int keyboard = height - visible.bottom;
                boolean show = keyboard > height / 4;
                if (show != shown) {
                    shown = show;
                    if (show) {
                        listener.keyBoardShow(keyboard);
                    } else {
                        listener.keyBoardHide(keyboard);
                    }
                }
            }
        });
    }
}
