package com.elbevio.meta.modules.metahome;

import com.evrirex.lib.contentbase.nav.base.BaseSharedViewModel;

/**
 * 中心ViewModel
 *
 */
public class MainSharedViewModel extends BaseSharedViewModel {

}
