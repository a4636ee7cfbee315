/*
 * Base data holder for one settings row. Each subclass constructor stamps itemType. The factories
 * set actionType, mode and extra, which the click listeners in ItemActionFactory read to choose a
 * route. A row may also hold a data observer, which ItemDataFactory registers with a
 * DataObservable so that later updates can rewrite the row's own fields. The remaining fields are
 * plain values with getters and setters and no checks.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingActivity;

import java.util.Map;

public class ItemEntity {
    /**
     * This field is protected so that subclass constructors can assign it directly; an ItemEntity
     * built on its own keeps the int default 0.
     */
    protected int itemType;
    private SettingActivity.AbsDataObserver dataObserver;
    private String extra;

    //埋点
    private Map<String, String> buryShowParams;
    private Map<String, String> buryClickParams;
    private String buryShowId;

    public String getBuryId() {
        return buryId;
    }

    public void setBuryId(String buryId) {
        this.buryId = buryId;
    }

    private String buryId;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private int mode;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    private int actionType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public SettingActivity.AbsDataObserver getDataObserver() {
        return dataObserver;
    }

    public void setDataObserver(SettingActivity.AbsDataObserver dataObserver) {
        this.dataObserver = dataObserver;
    }

    public Map<String, String> getBuryClickParams() {
        return buryClickParams;
    }

    public void setBuryClickParams(Map<String, String> buryClickParams) {
        this.buryClickParams = buryClickParams;
    }

    public String getBuryShowId() {
        return buryShowId;
    }

    public void setBuryShowId(String buryShowId) {
        this.buryShowId = buryShowId;
    }

    public Map<String, String> getBuryShowParams() {
        return buryShowParams;
    }

    public void setBuryShowParams(Map<String, String> buryShowParams) {
        this.buryShowParams = buryShowParams;
    }
}
