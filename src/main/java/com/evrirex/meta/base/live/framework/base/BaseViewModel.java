package com.evrirex.meta.base.live.framework.base;

import androidx.lifecycle.ViewModel;

/**
 * 直播间插件的 ViewModel 基类
 */
public class BaseViewModel extends ViewModel {

    public BaseViewModel() {
    }
}
