package com.evrirex.lib.contentbase.nav.base;

import androidx.lifecycle.ViewModel;

/**
 * 导航页与各个 tab 页共用的 ViewModel（属于 Activity）
 */
public class BaseSharedViewModel extends ViewModel {
}
