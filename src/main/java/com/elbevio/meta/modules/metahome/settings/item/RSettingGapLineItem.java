package com.elbevio.meta.modules.metahome.settings.item;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.evrirex.ui.adapter.ItemViewDelegate;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 行间分割线，不响应点击
 */
public class RSettingGapLineItem implements ItemViewDelegate<ItemEntity> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.setting_item_gap_line;
    }

    @Override
    public boolean isForViewType(ItemEntity item, int position) {
        return item.getItemType() == SettingsConstants.ItemType.TYPE_GAP_LINE;
    }

    @Override
    public void convert(ViewHolder holder, ItemEntity itemEntity, int position) {
    }
}
