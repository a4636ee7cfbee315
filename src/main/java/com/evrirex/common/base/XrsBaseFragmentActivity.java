package com.evrirex.common.base;

import android.os.Bundle;

import com.evrirex.lib.framework.UIData;

/**
 * 带 Fragment 的页面基类
 */
public abstract class XrsBaseFragmentActivity extends XesBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract UIData initUIData();

    protected abstract XrsUiManagerInterface initUi();

    /** 带结果码关闭页面 */
    public void finish(int code) {
        finish();
    }
}
