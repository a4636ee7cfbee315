package com.evrirex.meta.base.live.framework.callback;

import android.view.View;

/**
 * 全局被点击插件拦截通知
 */
public interface PluginClickListener {
    /**
     * @return false,事件向下抛; true, 被消费，事件不再向下抛
     */
    boolean onClick(View view);

    /**
     * Ordering value for this listener. The interface fixes no range for it.
     */
    int getPriority();
}
