/*
 * Fragment view model for the home screen. Its clearing only defers to the base class.
 */
package com.elbevio.meta.modules.metahome.home;

import com.evrirex.lib.contentbase.nav.base.BaseFragmentViewModel;

public class HomeViewModel extends BaseFragmentViewModel {


    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
