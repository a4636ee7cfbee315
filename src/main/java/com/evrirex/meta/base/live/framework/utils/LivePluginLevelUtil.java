/*
 * Picks the child index at which a plugin view should be added so that plugin views stay ordered
 * by level tag. Scanning starts at the topmost child, and any child that is not a plugin view is
 * counted below the plugins.
 */
package com.evrirex.meta.base.live.framework.utils;

import android.view.ViewGroup;

import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 插件间有指定顺序的插入层级
 */
public class LivePluginLevelUtil {

    /**
     * 获取view所插入层级
     */
    public static int getLevel(ViewGroup parent, int viewLevelTag, BaseLivePluginView pluginView) {
        // Saves the tag on the view before scanning, so later calls can compare against this view
        // once it is attached.
        pluginView.viewLevelTag = viewLevelTag;
        int count = parent.getChildCount();
        int insertLevel = 0;
        int baseViewCount = 0;
        for (int i = count - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof BaseLivePluginView) {
                // A new view goes just above the topmost plugin whose tag is less than or equal to
                // its own. With [base, base, plugin 5, plugin 10] and tag 7 the index is 3. With
                // tag 1 no plugin matches, so the index is 2, the count of non-plugin children.
                if (viewLevelTag >= ((BaseLivePluginView) parent.getChildAt(i)).viewLevelTag) {
                    insertLevel = i + 1;
                    break;
                }
            } else {
                baseViewCount++;
            }
        }
        if (insertLevel != 0) {
            return insertLevel;
        }
        return baseViewCount;
    }

}
