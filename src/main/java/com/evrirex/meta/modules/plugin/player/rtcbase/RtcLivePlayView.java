/*
 * Plugin view that inflates the RTC player layout. Its video container starts invisible until it
 * is shown. The teacher header cover is shown when the teacher quits and hidden when the teacher
 * is in the room.
 */
package com.evrirex.meta.modules.plugin.player.rtcbase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class RtcLivePlayView extends BaseLivePluginView {
    private View mRootView;
    private View mTeacherHeaderView;
    public RtcLivePlayView(Context context) {
        super(context);
    }

    public RtcLivePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcLivePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_rtcliveplay_player;
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews() {
        super.initViews();
        mRootView = findViewById(R.id.livebusiness_video_content);
        // INVISIBLE rather than GONE keeps the container laid out while hidden, until
        // showTeacherVideoView sets its visibility.
        mRootView.setVisibility(View.INVISIBLE);

        mTeacherHeaderView = findViewById(R.id.livebusiness_teacher_header_cover);
    }

    /**
     * Takes a View visibility constant directly; before initViews has run, the root is null and
     * the call does nothing.
     */
    public void showTeacherVideoView(int visible) {
        if (mRootView != null) {
            mRootView.setVisibility(visible);
        }
    }

    public void onTeacherQuitRoom(){
        if(mTeacherHeaderView != null){
            mTeacherHeaderView.setVisibility(VISIBLE);
        }
    }

    public void onTeacherInRoom() {
        if(mTeacherHeaderView != null){
            mTeacherHeaderView.setVisibility(GONE);
        }
    }

    /**
     * Only forwards to the superclass, so visibility behaves as in BaseLivePluginView.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
