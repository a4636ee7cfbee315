/*
 * Placeholder plugin view that inflates nothing. Its inits override is empty, so no layout is
 * inflated, initViews and initData never run, and getInflateView returns null.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginview;

import android.content.Context;
import android.util.AttributeSet;

public class EmptyLivePluginView extends BaseLivePluginView{


    public EmptyLivePluginView(Context context) {
        super(context);
    }

    public EmptyLivePluginView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public EmptyLivePluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLivePluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * A layout id given to the constructor is stored but never inflated.
     */
    @Override
    protected void inits() {
    }
}
