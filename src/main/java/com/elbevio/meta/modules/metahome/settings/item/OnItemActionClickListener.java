package com.elbevio.meta.modules.metahome.settings.item;

import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;

/**
 * 设置行的点击，按 itemEntity 的 actionType 处理
 */
public interface OnItemActionClickListener {
    void onItemActionClick(int position, ItemEntity itemEntity);
}
