/*
 * Plays the teacher's RTC video into the first RtcView slot, whose root is cast to
 * RtcLivePlayView. When a render view is created, the new surface replaces any previous one in the
 * container and the teacher view stays hidden. It is shown on the first remote video frame only if
 * isShowTeacher is set. When the teacher quits or leaves, the surface is removed and the
 * background view shows its not-in-room state. setTeacherViewVisibility keeps the background's
 * teacher view and mRendererView at the same visibility. isShowTeacher is written by
 * showTeacherHead and read on the first frame.
 */
package com.evrirex.meta.modules.plugin.player.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.modules.plugin.player.rtcbase.BaseRtcPlayer;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcLivePlayView;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcPlayLog;
import com.evrirex.meta.modules.plugin.player.rtcbase.RtcView;

public class MetaRtcPlayer extends BaseRtcPlayer {
    public MetaRtcPlayer(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context, liveRoomProvider);
    }


    /**
     * mediaType is ignored. A user counts as the target only when the given user id equals this
     * player's teacherId.
     */
    @Override
    public boolean isTargeUser(int mediaType, long userId) {
        return userId == this.teacherId;
    }

    @Override
    public boolean playerSuccess() {
        return videoTeacherJoined;
    }

    @Override
    public void onRenderViewCreated(SurfaceView surface, ConstraintLayout.LayoutParams params) {
        // Every callback works on slot 0. A root view of another type makes the cast throw
        // ClassCastException.
        RtcView rtcView = rtcViews[0];
        RtcLivePlayView bgView = (RtcLivePlayView) rtcView.getmRootView();

        SurfaceView currentView = rtcView.getCurrentView();

        if (bgView != null) {
            // Removing the previous surface first keeps repeated render-view creation from
            // stacking several surfaces in the container.
            if (currentView != null) {
                rtcView.removeView(currentView);
            }

            rtcView.setCurrentView(surface);
            rtcView.addView(surface, params);
            bgView.onTeacherInRoom();
            // The new surface stays hidden until onRemotefirstTeacherVideo makes it visible.
            setTeacherViewVisibility(bgView, View.GONE);
            RtcPlayLog.log("MetaRtcPlayer onRenderViewCreated() 添加老师推流View");
        }
    }

    @Override
    public void onRemotefirstTeacherVideo() {
        RtcView rtcView = rtcViews[0];
        RtcLivePlayView bgView = (RtcLivePlayView) rtcView.getmRootView();
        if (bgView != null) {
           // If showTeacherHead(false) was called earlier, the first frame leaves the teacher view
           // hidden.
           if(isShowTeacher){
               setTeacherViewVisibility(bgView, View.VISIBLE);
           }
            RtcPlayLog.log("MetaRtcPlayer onRenderViewCreated() 显示老师推流View");
        }
    }

    @Override
    public void onTeacherQuitRoom() {
        RtcView rtcView = rtcViews[0];
        RtcLivePlayView bgView = (RtcLivePlayView) rtcView.getmRootView();
        SurfaceView currentView = rtcView.getCurrentView();

        if (bgView != null) {
            if (currentView != null) {
                // The surface is taken out of the layout, but RtcView still returns it from
                // getCurrentView until a new surface is set.
                rtcView.removeView(currentView);
            }

            // This is set to VISIBLE whatever isShowTeacher holds, so the background's not-in-room
            // state can be seen.
            setTeacherViewVisibility(bgView, View.VISIBLE);
            bgView.onTeacherQuitRoom();
            RtcPlayLog.log("MetaRtcPlayer onRenderViewCreated() 显示老师不在直播间View");
        }
    }


    /**
     * 根据是否显示老师头像，设置老师视图的可见性
     */
    @Override
    public void showTeacherHead(boolean isShow) {
        RtcView rtcView = rtcViews[0];
        // The flag is stored before the visibility changes, so a later first-frame callback
        // follows the same choice.
        this.isShowTeacher = isShow;
        RtcLivePlayView bgView = (RtcLivePlayView) rtcView.getmRootView();
        setTeacherViewVisibility(bgView, isShow ? View.VISIBLE : View.GONE);
    }


    private void setTeacherViewVisibility(RtcLivePlayView bgView, int visibility) {
        bgView.showTeacherVideoView(visibility);
        // mRendererView may still be null before any renderer exists. The background view is
        // updated in either case.
        if (mRendererView != null) {
            mRendererView.setVisibility(visibility);
        }
    }

    @Override
    public void onTeacherLeaveRoom() {
        // Leaving the room is handled exactly like quitting it.
        onTeacherQuitRoom();
    }

    @Override
    public String getRtcTag() {
        return "meta_teacher_player";
    }

}
