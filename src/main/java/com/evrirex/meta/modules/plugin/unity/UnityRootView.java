/*
 * Inflates the Unity layout as a plugin view and routes touch, key and generic motion events to a
 * UnityPlayer when its own mUnityPlayer field is set. Nothing in this class assigns that field,
 * and while it is null every event goes to the superclass.
 */
package com.evrirex.meta.modules.plugin.unity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;
import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class UnityRootView extends BaseLivePluginView {
    public UnityRootView(final Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.unity_test_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    protected UnityPlayer mUnityPlayer;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key events whose action equals MotionEvent.ACTION_MOVE are injected; all other
        // actions take the superclass path.
        return (MotionEvent.ACTION_MOVE == event.getAction() && null != mUnityPlayer) ? mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // When a player is set, the key event goes straight to it, and injectEvent's result
        // decides whether the event counts as handled.
        return null != mUnityPlayer ? mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return null != mUnityPlayer ? mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // With a player set, every touch is injected and the superclass never sees it.
        return null != mUnityPlayer ? mUnityPlayer.injectEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(final MotionEvent event) {
        return null != mUnityPlayer ? mUnityPlayer.injectEvent(event) : super.onGenericMotionEvent(event);

    }
}
