package com.elbevio.meta.modules.metahome.settings.item;

import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemLeftTextRightTextEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.adapter.ItemViewDelegate;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 左文字、右文字的行（游客码）
 */
public class RSettingLeftTextRightTextItem implements ItemViewDelegate<ItemEntity> {
    private OnItemActionClickListener listener;

    public RSettingLeftTextRightTextItem setOnItemActionClickListener(OnItemActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.setting_item_left_text_right_text;
    }

    @Override
    public boolean isForViewType(ItemEntity item, int position) {
        return item.getItemType() == SettingsConstants.ItemType.TYPE_LEFT_TEXT_RIGHT_TEXT;
    }

    @Override
    public void convert(ViewHolder holder, final ItemEntity itemEntity, final int position) {
        ItemLeftTextRightTextEntity entity = (ItemLeftTextRightTextEntity) itemEntity;
        ((TextView) holder.getView(R.id.tv_setting_left)).setText(entity.getLeftText());
        ((TextView) holder.getView(R.id.tv_setting_right)).setText(entity.getRightText());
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
