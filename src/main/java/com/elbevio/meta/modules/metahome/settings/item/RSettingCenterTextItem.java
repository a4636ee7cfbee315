package com.elbevio.meta.modules.metahome.settings.item;

import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemCenterTextEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.adapter.ItemViewDelegate;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 居中文字的行
 */
public class RSettingCenterTextItem implements ItemViewDelegate<ItemEntity> {
    private OnItemActionClickListener listener;

    public RSettingCenterTextItem setOnItemActionClickListener(OnItemActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.setting_item_center_text;
    }

    @Override
    public boolean isForViewType(ItemEntity item, int position) {
        return item.getItemType() == SettingsConstants.ItemType.TYPE_CENTER_TEXT;
    }

    @Override
    public void convert(ViewHolder holder, final ItemEntity itemEntity, final int position) {
        ItemCenterTextEntity entity = (ItemCenterTextEntity) itemEntity;
        ((TextView) holder.getView(R.id.tv_setting_center)).setText(entity.getCenterText());
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemActionClick(position, itemEntity);
                }
            }
        });
    }
}
