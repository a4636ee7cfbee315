/*
 * Describes where the shared loading view should appear: a display level that ranks competing
 * requests and an optional parent container that receives the view. The loading level is always
 * kept one above the display level.
 */
package com.evrirex.meta.base.live.framework.liveloading;

import android.view.ViewGroup;

public class LiveLoadingEntity {
    private int level;//显示层级
    private int loadingLevel;//loading层级
    private ViewGroup parentView;//父布局


    public LiveLoadingEntity(int level) {
        this.level = level;
        this.loadingLevel = level + 1;
    }

    public LiveLoadingEntity(int level, ViewGroup parentView) {
        this.level = level;
        this.parentView = parentView;
        this.loadingLevel = level + 1;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Keeps loadingLevel in step, e.g. level 3 gives 4.
     */
    public void setLevel(int level) {
        this.level = level;
        this.loadingLevel = level + 1;
    }

    public int getLoadingLevel() {
        return loadingLevel;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

}
