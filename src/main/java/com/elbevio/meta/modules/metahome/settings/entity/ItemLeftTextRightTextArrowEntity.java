/*
 * A settings row tagged TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW that holds a left text, a right text and
 * an arrow flag. ItemDataFactory uses it for rows whose right text an observer later replaces with
 * a phone number.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemLeftTextRightTextArrowEntity extends ItemEntity {
    /**
     * The field initializer runs before each constructor body, so the no-argument, one-argument
     * and two-argument constructors keep this true; only the three-argument form or setArrow can
     * turn it off.
     */
    private boolean arrow = true;
    private String leftText;
    private String rightText;

    public ItemLeftTextRightTextArrowEntity() {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW;
        this.leftText = leftText;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public ItemLeftTextRightTextArrowEntity(String leftText, String rightText, boolean arrow) {
        itemType = SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW;
        this.leftText = leftText;
        this.rightText = rightText;
        this.arrow = arrow;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public boolean isArrow() {
        return arrow;
    }

    public void setArrow(boolean arrow) {
        this.arrow = arrow;
    }
}
