package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.entity.BottomItemEntity;

/**
 * 图标加标题的底部导航项，选中时换成选中图标和深色标题
 */
public class AnimTitleBottomItem extends LinearLayout implements IBaseBottomItem {
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private BottomItemEntity entity;

    public AnimTitleBottomItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        ivIcon = new ImageView(context);
        addView(ivIcon, new LayoutParams((int) (24 * density), (int) (24 * density)));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEntity(BottomItemEntity entity) {
        this.entity = entity;
        tvTitle.setText(entity.getTitle());
        setChecked(false);
    }

    @Override
    public BottomItemEntity getEntity() {
        return entity;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
        ivIcon.setImageResource(checked ? entity.getCheckedIconResId() : entity.getUncheckedIconResId());
        tvTitle.setTextColor(checked ? Color.parseColor("#333333") : Color.parseColor("#999999"));
    }
}
