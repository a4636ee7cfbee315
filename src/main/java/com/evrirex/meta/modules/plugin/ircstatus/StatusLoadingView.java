/*
 * A loading overlay that inflates its layout, finds an ImageView and loads an animation resource
 * with a linear interpolator, so the animation runs at a constant rate. startAnim and stopAnim
 * start and clear that animation on the image, and they rely on the fields set in initViews.
 */
package com.evrirex.meta.modules.plugin.ircstatus;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class StatusLoadingView extends BaseLivePluginView {
    private Animation loadingAnim;
    private ImageView loadingView;


    public StatusLoadingView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_irc_status_loading_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        loadingView = (ImageView) findViewById(R.id.iv_live_business_loading);
        loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_live_business_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
    }


    public void startAnim(){
        loadingView.startAnimation(loadingAnim);
    }

    public void stopAnim(){
        loadingView.clearAnimation();
    }

}
