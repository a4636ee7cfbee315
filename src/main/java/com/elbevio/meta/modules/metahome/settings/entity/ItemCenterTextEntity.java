package com.elbevio.meta.modules.metahome.settings.entity;

/**
 * Row with one centred text; item type 2. Every constructor sets the type, so a new constructor
 * must set it too.
 */
public class ItemCenterTextEntity extends ItemEntity {
    private String centerText;

    public ItemCenterTextEntity() {
        itemType = 2;
    }

    public ItemCenterTextEntity(String centerText) {
        itemType = 2;
        this.centerText = centerText;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }
}
