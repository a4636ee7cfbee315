package com.evrirex.ui.smartrefresh.listener;

import com.evrirex.ui.smartrefresh.api.RefreshLayout;

/**
 * 下拉刷新触发
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
