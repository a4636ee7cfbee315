package com.elbevio.meta.modules.metahome.settings.item;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.evrirex.ui.adapter.ItemViewDelegate;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 分组间隔，不响应点击
 */
public class RSettingGapItem implements ItemViewDelegate<ItemEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.setting_item_gap;
    }

    @Override
    public boolean isForViewType(ItemEntity item, int position) {
        return item.getItemType() == SettingsConstants.ItemType.TYPE_GAP;
    }

    @Override
    public void convert(ViewHolder holder, ItemEntity itemEntity, int position) {
    }
}
