package com.evrirex.common.widget.navigation;

import android.view.View;

import com.evrirex.common.entity.BottomItemEntity;

/**
 * 底部导航的一项：它的数据、它的 View、选中状态
 */
public interface IBaseBottomItem {

    BottomItemEntity getEntity();

    View getView();

    void setChecked(boolean checked);
}
