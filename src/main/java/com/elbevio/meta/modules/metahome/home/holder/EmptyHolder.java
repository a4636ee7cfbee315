/*
 * Holder for the empty or error list row: it inflates its layout and looks up the error image,
 * message and retry views. It has no initData override, so binding leaves those views as inflated.
 */
package com.elbevio.meta.modules.metahome.home.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;

public class EmptyHolder  extends BaseViewHolder {


    public ImageView iv_error;
    public TextView tv_error;
    public TextView tv_retry;

    public EmptyHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_empty_item_layout, parent);
    }

    @Override
    public void initView() {
        iv_error = itemView.findViewById(R.id.iv_error);
        tv_error = itemView.findViewById(R.id.tv_error);
        tv_retry = itemView.findViewById(R.id.tv_retry);
    }
}
