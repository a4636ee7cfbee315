package com.evrirex.ui.adapter;

/**
 * RCommonAdapter 的一种行：布局、是否处理这一项、绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
