package com.evrirex.common.base;

import android.content.Context;

import com.evrirex.common.sharedata.ShareDataManager;

/**
 * 业务类基类
 */
public class BaseBll {
    protected Context mContext;
    protected ShareDataManager mShareDataManager;

    public BaseBll(Context context) {
        mContext = context;
        mShareDataManager = ShareDataManager.getInstance();
    }
}
