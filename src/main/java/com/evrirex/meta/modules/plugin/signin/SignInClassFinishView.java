/*
 * A plugin view with no behavior of its own beyond supplying the class-finish layout id to the
 * base class.
 */
package com.evrirex.meta.modules.plugin.signin;

import android.content.Context;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class SignInClassFinishView extends BaseLivePluginView {

    public SignInClassFinishView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_class_finish;
    }
}
