package com.elbevio.meta.modules.metahome.settings.item;

import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemLeftTextArrowEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.ui.adapter.ItemViewDelegate;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 左文字加箭头的行（关于、个人信息、修改密码…）
 */
public class RSettingLeftTextArrowItem implements ItemViewDelegate<ItemEntity> {
    private OnItemActionClickListener listener;

    public RSettingLeftTextArrowItem setOnItemActionClickListener(OnItemActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.setting_item_left_text_arrow;
    }

    @Override
    public boolean isForViewType(ItemEntity item, int position) {
        return item.getItemType() == SettingsConstants.ItemType.TYPE_LEFT_TEXT_ARROW;
    }

    @Override
    public void convert(ViewHolder holder, final ItemEntity itemEntity, final int position) {
        ItemLeftTextArrowEntity entity = (ItemLeftTextArrowEntity) itemEntity;
        ((TextView) holder.getView(R.id.tv_setting_left)).setText(entity.getLeftText());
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
