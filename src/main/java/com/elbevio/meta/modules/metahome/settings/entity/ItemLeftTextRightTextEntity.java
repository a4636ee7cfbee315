package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

/**
 * Row with left text and right text, no arrow; item type 3.
 */
public class ItemLeftTextRightTextEntity extends ItemEntity {
    private String leftText;
    private String rightText;

    public ItemLeftTextRightTextEntity(String leftText, String rightText) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }
}
