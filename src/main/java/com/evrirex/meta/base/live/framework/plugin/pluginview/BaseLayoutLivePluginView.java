/*
 * Concrete plugin view whose layout is the resource id passed to its constructor, which the base
 * class stores before inflation.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginview;

import android.content.Context;

public class BaseLayoutLivePluginView extends BaseLivePluginView {
    public BaseLayoutLivePluginView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }
}
