/*
 * Maps region names to anchor views in the live activity's layout, and tracks plugin views by the
 * driver class that created them. getAnchorPointViewRect and setPluginViewLayoutParams turn the
 * same four region strings into anchor ids. The first measures the anchor's hit rectangle, and the
 * second pins all four ConstraintLayout edges to the anchor. cachePluginView records each view
 * against its driver's simple class name, so removeViewsByPluginDestroy can drop every view of
 * that driver at once. Both removal paths also take the view out through the activity provider.
 */
package com.evrirex.meta.base.live.framework.live.controller;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metaliveframework.R;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.meta.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.meta.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.meta.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LiveUIManager {

    protected ILiveActivityProvider activityProvider;

    /**
     * Maps each view to its driver's simple class name. Two driver instances of the same class
     * share that name, so destroying either one removes the views of both.
     */
    private Map<BaseLivePluginView, String> mCachePluginViews;

    public LiveUIManager(ILiveActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
        mCachePluginViews = new HashMap<>();
    }

    private void cleanMargin(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.setMargins(0, 0, 0, 0);
    }

    public void changeUiConstrain(String pluginId) {
        //do nothing
    }

    public void changeChatUiConstrain(String pluginId) {
        // do nothing
    }

    /**
     * An unknown region, or an anchor that is missing from the activity, yields an empty Rect
     * (0,0,0,0) rather than null. getHitRect fills the rectangle in the anchor's parent
     * coordinates.
     */
    public Rect getAnchorPointViewRect(@LiveRegionType String anchorType) {
        int anchorViewId = 0;
        switch (anchorType) {
            case "all":
                anchorViewId = R.id.live_root_constraintLayout;
                break;
            case "live_video":
                anchorViewId = R.id.live_video_anchor_point;
                break;
            case "chat_message":
                anchorViewId = R.id.live_chat_message_anchor_point;
                break;
            case "teacher_header":
                anchorViewId = R.id.live_teacher_header_anchor_point;
                break;
            default:
                //do nothing
                break;
        }
        Rect rect = new Rect();
        if (anchorViewId != 0) {
            View anchorView = activityProvider.findViewById4Activity(anchorViewId);
            if (anchorView != null) {
                anchorView.getHitRect(rect);
            }
        }
        return rect;
    }

    /**
     * Only the four edge constraints are written, all to the same target, so the view is bounded
     * by the anchor or by the parent for "all". Any other fields in layoutParams are kept, and an
     * unknown region leaves the params untouched.
     */
    public void setPluginViewLayoutParams(ConstraintLayout.LayoutParams layoutParams, LiveViewRegion liveViewRegion) {
        switch (liveViewRegion.getRegion()) {
            case "all": {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            }
            case "live_video": {
                layoutParams.leftToLeft = R.id.live_video_anchor_point;
                layoutParams.topToTop = R.id.live_video_anchor_point;
                layoutParams.bottomToBottom = R.id.live_video_anchor_point;
                layoutParams.rightToRight = R.id.live_video_anchor_point;
                break;
            }
            case "chat_message": {
                layoutParams.leftToLeft = R.id.live_chat_message_anchor_point;
                layoutParams.topToTop = R.id.live_chat_message_anchor_point;
                layoutParams.bottomToBottom = R.id.live_chat_message_anchor_point;
                layoutParams.rightToRight = R.id.live_chat_message_anchor_point;
                break;
            }
            case "teacher_header": {
                layoutParams.leftToLeft = R.id.live_teacher_header_anchor_point;
                layoutParams.topToTop = R.id.live_teacher_header_anchor_point;
                layoutParams.bottomToBottom = R.id.live_teacher_header_anchor_point;
                layoutParams.rightToRight = R.id.live_teacher_header_anchor_point;
                break;
            }
            default:
                //do nothing
                break;
        }
    }

    public void cachePluginView(BaseLivePluginDriver driver, BaseLivePluginView view) {
        // Caching the same view again overwrites its driver name, so the view belongs only to the
        // last driver given.
        mCachePluginViews.put(view, driver.getClass().getSimpleName());
    }

    public void removeView(BaseLivePluginView view) {
        mCachePluginViews.remove(view);
        activityProvider.removeView(view);
    }

    /**
     * A null driver does nothing. The loop removes entries through the iterator, so the map can
     * shrink while it is being walked without a ConcurrentModificationException.
     */
    public void removeViewsByPluginDestroy(BaseLivePluginDriver driver) {
        if (driver != null) {
            String name = driver.getClass().getSimpleName();
            Iterator<Map.Entry<BaseLivePluginView, String>> iterator = mCachePluginViews.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BaseLivePluginView, String> next = iterator.next();
                if (TextUtils.equals(next.getValue(), name)) {
                    iterator.remove();
                    activityProvider.removeView(next.getKey());
                }
            }
        }
    }

    /**
     * The location is measured against the root constraint layout, so it is in the same space as
     * the "all" region.
     */
    public int[] getViewInRegion(View view) {
        ViewGroup regionView = activityProvider.findViewById4Activity(R.id.live_root_constraintLayout);
        return XesViewUtils.getLoc(view, regionView);
    }
}
