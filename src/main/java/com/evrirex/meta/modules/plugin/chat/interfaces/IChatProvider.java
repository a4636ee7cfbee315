/*
 * Extends the message provider with adding and removing plugin views placed by view type and
 * region type.
 */
package com.evrirex.meta.modules.plugin.chat.interfaces;

import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public interface IChatProvider extends IMsgProvider {
    void addView(BaseLivePluginView view, int viewType, int regionType);

    void removeView(BaseLivePluginView layout);
}
