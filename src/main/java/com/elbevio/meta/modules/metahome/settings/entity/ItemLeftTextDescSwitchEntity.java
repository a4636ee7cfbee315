/*
 * A settings row tagged TYPE_LEFT_TEXT_DESC_SWITCH that holds a left text, a description and a
 * switch state. Its single constructor sets only the tag, so the three fields start as null, false
 * and null until their setters run.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemLeftTextDescSwitchEntity extends ItemEntity {
    private String leftText;
    private boolean swStatus;
    private String desc;

    public ItemLeftTextDescSwitchEntity() {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_DESC_SWITCH;
    }



    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isSwStatus() {
        return swStatus;
    }

    public void setSwStatus(boolean swStatus) {
        this.swStatus = swStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
