/*
 * Inflates the dialog_live_loading layout once at construction, with no parent, and returns that
 * same view each time so the manager can move it between containers.
 */
package com.evrirex.meta.base.live.framework.liveloading;

import android.content.Context;
import android.view.View;

import com.elbevio.meta.modules.metaliveframework.R;

public class LiveLoadingPager {

    private Context mContext;
    private View mView;

    public LiveLoadingPager(Context mContext) {
        this.mContext = mContext;
        mView = initView();
    }

    public View initView() {
        return View.inflate(this.mContext, R.layout.dialog_live_loading, null);
    }

    public View getRootView() {
        return mView;
    }

}
