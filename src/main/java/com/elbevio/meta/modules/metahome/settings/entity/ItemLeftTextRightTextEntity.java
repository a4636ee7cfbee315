package com.elbevio.meta.modules.metahome.settings.entity;

/**
 * Row with left text and right text, no arrow; item type 3.
 */
public class ItemLeftTextRightTextEntity extends ItemEntity {
    private String leftText;
    private String rightText;

    public ItemLeftTextRightTextEntity(String leftText, String rightText) {
        itemType = 3;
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
