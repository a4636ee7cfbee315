/*
 * A settings row tagged TYPE_LEFT_TEXT_ARROW that holds a left text and an arrow flag. Every
 * constructor sets the tag, and the overloads differ only in which of the two fields they fill.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemLeftTextArrowEntity extends ItemEntity {
    private String leftText;
    /**
     * This defaults to false, so only the two-argument constructor or setArrow turns it on;
     * ItemLeftTextRightTextArrowEntity defaults the other way.
     */
    private boolean arrow;

    public ItemLeftTextArrowEntity() {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_ARROW;
    }

    public ItemLeftTextArrowEntity(String leftText) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_ARROW;
        this.leftText = leftText;
    }

    public ItemLeftTextArrowEntity(String leftText, boolean arrow) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_ARROW;
        this.leftText = leftText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }
}
