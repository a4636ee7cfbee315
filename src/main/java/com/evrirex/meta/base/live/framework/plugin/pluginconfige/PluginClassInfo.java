/*
 * Pairs a plugin class name with its event dispatch priority, for use as list entries in the
 * plugin maps; two instances are equal only when both fields match.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginconfige;

import android.text.TextUtils;

import java.util.Objects;

public class PluginClassInfo {
    /**
     * 插件类名
     */
    private String className;


    /**
     * 事件分发优先级
     */
    private int dispatchPriority;

    public PluginClassInfo(String className, int dispatchPriority) {
        this.className = className;
        this.dispatchPriority = dispatchPriority;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getDispatchPriority() {
        return dispatchPriority;
    }

    public void setDispatchPriority(int dispatchPriority) {
        this.dispatchPriority = dispatchPriority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginClassInfo that = (PluginClassInfo) o;
        // TextUtils.equals treats two null names as equal, so a null name matches only another
        // null name with the same priority.
        return TextUtils.equals(that.getClassName(), this.getClassName()) && dispatchPriority == that.dispatchPriority;
    }

    @Override
    public int hashCode() {
        // Hashes the single string of name plus priority, e.g. "Foo" and 3 hash as "Foo3", so
        // objects that are equal by equals hash alike.
        return Objects.hash(className + dispatchPriority);
    }
}
