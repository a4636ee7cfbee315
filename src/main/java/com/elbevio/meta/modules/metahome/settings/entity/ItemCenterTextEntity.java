/*
 * A settings row tagged TYPE_CENTER_TEXT that holds one text value. Both constructors set the tag,
 * and the text stays null unless it is passed in or set later.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemCenterTextEntity extends ItemEntity {
    private String centerText;

    public ItemCenterTextEntity() {
        itemType = SettingsConstants.ItemType.TYPE_CENTER_TEXT;
    }

    public ItemCenterTextEntity(String centerText) {
        itemType = SettingsConstants.ItemType.TYPE_CENTER_TEXT;
        this.centerText = centerText;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }
}
