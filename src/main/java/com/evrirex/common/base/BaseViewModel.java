package com.evrirex.common.base;

import androidx.lifecycle.ViewModel;

/**
 * 页面 ViewModel 基类，由 BaseVmActivity 创建
 */
public class BaseViewModel extends ViewModel {
}
