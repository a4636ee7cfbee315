package com.evrirex.meta.base.live.framework.pluginaction;

/**
 * Each implementation handles the action named by getActionName, and onAction can hand a result
 * back.
 */
public interface IPluginAction {

    /**
     * 定义插件 action 的名称
     */
    String getActionName();

    /**
     * 当发生事件时，此方法会被回调
     *
     * @param PluginActionData 事件对象
     * @return 如果有需要，则在此方法中 返回 事件结果到 调用处
     */
    PluginActionData onAction(PluginActionData PluginActionData);
}
