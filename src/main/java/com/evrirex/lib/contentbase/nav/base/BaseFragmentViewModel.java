package com.evrirex.lib.contentbase.nav.base;

import androidx.lifecycle.ViewModel;

/**
 * tab 页自己的 ViewModel（属于 Fragment）
 */
public class BaseFragmentViewModel extends ViewModel {

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
