/*
 * Holds what one RTC display region needs: its region type, its root plugin view, the current
 * SurfaceView and SurfaceTextureView, a surface callback, a corner radius and a view level key.
 * The add and remove methods look up the video content container inside the root view on every
 * call and change its children there. Setting the current SurfaceView only records it, so callers
 * such as MetaRtcPlayer remove the old surface through getCurrentView before setting and adding a
 * new one. showCurrentView acts only on the texture view.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;

/**
 * desc :   rtc自定义view
 */

public class RtcView {

    /**
     * Texture-based render view, the only view that showCurrentView shows or hides.
     */
    private SurfaceTextureView mCurrentView;

    /**
     * Surface currently meant to be in the content container, read back by callers so they can
     * remove it before attaching a replacement.
     */
    private SurfaceView mCurrentSurfaceView;
    //RtcView根据区域类型，添加view
    @LiveRegionType
    private String regionType;

    private SurfaceHolder.Callback callback;

    private BaseLivePluginView mRootView;
    private  int cornerRadius;
    private String viewLevelKey;

    public RtcView(@LiveRegionType String mregionType, BaseLivePluginView root) {
        this.regionType = mregionType;
        this.mRootView = root;
    }

    public @LiveRegionType
    String getRegionType() {
        return regionType;
    }

    public void setRegionType(@LiveRegionType String regionType) {
        this.regionType = regionType;
    }

    public BaseLivePluginView getmRootView() {
        return mRootView;
    }

    public void setCurrentTextureView(SurfaceTextureView currentView) {
        mCurrentView = currentView;
    }

    /**
     * Only stores the reference: it neither adds the view to the layout nor removes the previous
     * one.
     */
    public void setCurrentView(SurfaceView currentView) {
        mCurrentSurfaceView = currentView;
    }

    public SurfaceView getCurrentView() {
        return mCurrentSurfaceView;
    }

    public SurfaceTextureView getCurrentTextureView() {
        return mCurrentView;
    }

    public void setCallback(SurfaceHolder.Callback callback) {
        this.callback = callback;
    }

    public SurfaceHolder.Callback getCallback() {
        return callback;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void removeView(View view) {
        // If the root layout has no view with this id, findViewById returns null and the
        // removeView call throws.
        ViewGroup livebusiness_video_content = (ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content);
        livebusiness_video_content.removeView(view);
    }

    public void addView(View view) {
        ViewGroup livebusiness_video_content = (ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content);
        livebusiness_video_content.addView(view);
    }

    /**
     * The params are passed through unchanged, so the container lays the view out with them.
     */
    public void addView(View view, ConstraintLayout.LayoutParams layoutParams) {
        ViewGroup livebusiness_video_content = (ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content);
        livebusiness_video_content.addView(view, layoutParams);
    }

    public String getViewLevelKey() {
        return viewLevelKey;
    }

    public void setViewLevelKey(String viewLevelKey) {
        this.viewLevelKey = viewLevelKey;
    }


    /**
     *  根据是否显示老师，显示当前真实view
     */
    public void showCurrentView(boolean isShowTeacher ){
        // Does nothing until a texture view has been set. INVISIBLE keeps the view's layout space,
        // unlike GONE.
        if(mCurrentView != null){
            mCurrentView.setVisibility(isShowTeacher?View.VISIBLE:View.INVISIBLE);
        }
    }
}
