package com.elbevio.meta.modules.metahome.settings.entity;

/**
 * Spacer row with no content; item type 6.
 */
public class ItemGapEntity extends ItemEntity {
    public ItemGapEntity() {
        itemType = 6;
    }
}
