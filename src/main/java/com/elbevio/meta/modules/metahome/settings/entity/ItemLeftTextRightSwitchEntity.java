/*
 * A settings row tagged TYPE_LEFT_TEXT_RIGHT_SWITCH that holds a left text and a switch state.
 * Each constructor sets the tag and fills as many fields as it is given.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemLeftTextRightSwitchEntity extends ItemEntity {
    private String leftText;
    /**
     * This starts false unless the two-argument constructor or setSwStatus sets it, so the
     * no-argument and one-argument constructors leave the switch off.
     */
    private boolean swStatus;

    public ItemLeftTextRightSwitchEntity() {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_SWITCH;
    }

    public ItemLeftTextRightSwitchEntity(String leftText) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_SWITCH;
        this.leftText = leftText;
    }

    public ItemLeftTextRightSwitchEntity(String leftText, boolean swStatus) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_SWITCH;
        this.leftText = leftText;
        this.swStatus = swStatus;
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
}
