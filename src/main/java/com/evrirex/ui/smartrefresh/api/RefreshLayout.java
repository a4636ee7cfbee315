package com.evrirex.ui.smartrefresh.api;

/**
 * 下拉刷新的容器
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout setEnableRefresh(boolean enabled);
}
