/*
 * Adds nothing to BaseFragmentViewModel, so all of its behaviour is inherited.
 */
package com.elbevio.meta.modules.metahome.mine;

import com.evrirex.lib.contentbase.nav.base.BaseFragmentViewModel;

public class MineViewModel extends BaseFragmentViewModel {
}
