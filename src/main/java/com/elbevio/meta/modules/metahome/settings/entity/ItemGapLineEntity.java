/*
 * A settings row with no content whose constructor only sets the TYPE_GAP_LINE item tag.
 */
package com.elbevio.meta.modules.metahome.settings.entity;

import com.elbevio.meta.modules.metahome.settings.SettingsConstants;

public class ItemGapLineEntity extends ItemEntity {
    public ItemGapLineEntity() {
        itemType = SettingsConstants.ItemType.TYPE_GAP_LINE;
    }
}
