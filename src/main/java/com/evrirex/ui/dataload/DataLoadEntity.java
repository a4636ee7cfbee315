package com.evrirex.ui.dataload;

import android.content.Context;

/**
 * 页面数据加载的状态：加载中或加载完成，交给页面显示或收起加载中
 */
public class DataLoadEntity {
    public static final int BEGIN_LOADING = 1;
    public static final int DATA_SUCCESS = 2;

    private int status;

    public DataLoadEntity(Context context) {
    }

    public DataLoadEntity beginLoading() {
        status = BEGIN_LOADING;
        return this;
    }

    public DataLoadEntity webDataSuccess() {
        status = DATA_SUCCESS;
        return this;
    }

    public int getStatus() {
        return status;
    }
}
