/*
 * A settings row with no content whose only state is the TYPE_GAP item tag.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemGapEntity extends ItemEntity {
    public ItemGapEntity() {
        itemType = SettingsConstants.ItemType.TYPE_GAP;
    }
}
