package com.evrirex.meta.base.live.framework.plugin.pluginconfige;

import java.io.Serializable;
import java.util.List;

/**
 * 插件配置（assets/live/*.json 中的一项）：插件类名、加载时机、分发的 irc / unity 类型、view 层级
 */
public class PluginConfData implements Serializable {
    /** 模块 id，业务配置与公共配置按它去重 */
    private String moduleId;
    private String pluginName;
    private String className;
    /** 加载时机：enter / initmodule / delay（PluginConstants） */
    private String loadTime;
    private int dispatchPriority;
    private List<String> ircType;
    private List<String> unityType;
    /** 这些 irc 类型到来时，插件未加载则不加载 */
    private List<String> noActiveKey;
    private List<ViewLevelBean> viewLevel;

    public String getModuleId() {
        return moduleId;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getClassName() {
        return className;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public int getDispatchPriority() {
        return dispatchPriority;
    }

    public List<String> getIrcType() {
        return ircType;
    }

    public List<String> getUnityType() {
        return unityType;
    }

    public List<String> getNoActiveKey() {
        return noActiveKey;
    }

    public List<ViewLevelBean> getViewLevel() {
        return viewLevel;
    }

    /**
     * @return 配置了该 key 时返回 key 本身（addView 按 key 找层级），否则 null
     */
    public String getViewLevel(String key) {
        if (viewLevel != null && key != null) {
            for (ViewLevelBean bean : viewLevel) {
                if (key.equals(bean.getKey())) {
                    return bean.getKey();
                }
            }
        }
        return null;
    }

    public static class ViewLevelBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
