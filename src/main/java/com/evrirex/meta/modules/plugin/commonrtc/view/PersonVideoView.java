/*
 * Animates one seat tile of a group video layout between a circular avatar and a placeholder drawn
 * by HeadOutView. startOut scales the avatar out and then plays HeadOutView's out animation, while
 * startIn plays HeadOutView's in animation and then scales the avatar in. Each reports its
 * progress through the registered AnimationListener. setOutListener and setInListener each replace
 * HeadOutView's single listener, so the most recent start call decides which chain runs. seat
 * shows the empty-seat placeholder, and addHeadScan adds an overlay that startScan switches on and
 * off.
 */
package com.evrirex.meta.modules.plugin.commonrtc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.meta.modules.widgets.HeadOutView;
import com.evrirex.meta.modules.widgets.HeadScan;
import com.evrirex.parentsmeeting.widget.CornerImageView;

public class PersonVideoView extends RelativeLayout {

    private CornerImageView cornerImageView;
    private HeadOutView headOutView;
    /**
     * Both scale animations are loaded once in init and reused; their listeners are reattached on
     * each start call.
     */
    private ScaleAnimation scaleOutAnimation;
    private ScaleAnimation scaleInAnimation;
    private AnimationListener listener;
    private HeadScan headScan;

    public PersonVideoView(Context context) {
        super(context);
        init();
    }

    public PersonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so the child views and animations exist before any other
     * method runs. HeadOutView starts transparent until setBackColor changes it.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_3v3_three_student_video_new, this);
        cornerImageView = findViewById(R.id.civ_live_3v3three_video_head);
        headOutView = findViewById(R.id.hov_live_3v3three_video_out);
        headOutView.setColor(Color.TRANSPARENT);
        scaleOutAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_out);
        scaleOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.anim_livevido_3v3_head_scale_in);
        scaleInAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        headOutView.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * 添加灰板扫描动画
     */
    public void addHeadScan() {
        // Adds at most one overlay; later calls do nothing. It fills the view and is added after
        // the inflated layout, so it is drawn on top.
        if (headScan == null) {
            headScan = new HeadScan(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(headScan, layoutParams);
        }
    }

    /**
     * Out chain: the avatar's scale-out ends, the avatar is hidden and headOutView.startOut()
     * runs, and when that ends the listener gets onScaleOutEnd.
     */
    private void setOutListener() {
        scaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onScaleOutStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cornerImageView.setVisibility(GONE);
                // Removes the closed-camera background that startOut set, leaving headOutView to
                // draw the placeholder.
                setBackgroundResource(0);
                headOutView.setVisibility(VISIBLE);
                headOutView.startOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        headOutView.setListener(new HeadOutView.AnimationListener() {
            long before;

            @Override
            public void onAnimationStart() {
                before = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd() {
                if (listener != null) {
                    listener.onScaleOutEnd();
                }
                // INVISIBLE keeps the view's layout space while hiding it after the out animation.
                headOutView.setVisibility(INVISIBLE);
            }

        });
    }

    /**
     * In chain: headOutView's in animation ends, then the avatar is shown and scales in, and when
     * that ends both views are hidden and onScaleInEnd fires.
     */
    private void setInListener() {
        headOutView.setListener(new HeadOutView.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                cornerImageView.setVisibility(View.VISIBLE);
                cornerImageView.startAnimation(scaleInAnimation);
            }
        });
        scaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onScaleInStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cornerImageView.setVisibility(View.GONE);
                headOutView.setVisibility(GONE);
                if (listener != null) {
                    listener.onScaleInEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setBackColor(int color) {
        headOutView.setColor(color);
    }

    public void setDelay(int delay) {
        headOutView.setDelay(delay);
    }

    public void startTeamCeremony() {
        headOutView.setVisibility(VISIBLE);
        headOutView.setDrawBack(true);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_team_no_student);
    }

    /**
     * 没有人在这个位置上
     */
    public void seat() {
        // Reuses the out listener, so headOutView's end still fires onScaleOutEnd even though no
        // avatar scale-out ran here.
        setOutListener();
        headOutView.setVisibility(VISIBLE);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_team_no_student);
        headOutView.startOut();
        headOutView.setDrawBack(false);
        headOutView.setDelay(10L);
    }

    public void startOut(String url) {
        // This background stays visible under the avatar during the scale-out and is cleared when
        // that animation ends.
        setBackgroundResource(R.drawable.bg_item_group_quality_close_camera);
        setOutListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(url).into(cornerImageView);
        cornerImageView.setVisibility(View.VISIBLE);
        cornerImageView.startAnimation(scaleOutAnimation);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_close_camera);
    }


    public void startIn(String url) {
        setBackgroundResource(0);
        setInListener();
        ImageLoader.with(ContextManager.getContext()).asCircle().load(url).into(cornerImageView);
        // The avatar stays hidden but keeps its space until headOutView's in animation ends and
        // the in listener reveals it.
        cornerImageView.setVisibility(View.INVISIBLE);
        headOutView.setBackRes(R.drawable.bg_item_group_quality_close_camera);
        headOutView.setVisibility(VISIBLE);
        headOutView.startIn();
    }

    /**
     * Cancels the avatar's scale-in, then hides headOutView and stops its animation.
     */
    public void stop() {
        scaleInAnimation.cancel();
        headOutView.setVisibility(INVISIBLE);
        headOutView.stop();
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public interface AnimationListener {
        void onScaleOutStart();

        void onScaleOutEnd();

        void onScaleInStart();

        void onScaleInEnd();
    }

    /**
     * Does nothing unless addHeadScan has created the overlay.
     */
    public void startScan(boolean isScan) {
        if (headScan != null) {
            if (isScan) {
                headScan.startScan();
            } else {
                headScan.stopScan();
            }
        }
    }

    /**
     * Empty implementations, so callers override only the callbacks they need.
     */
    public static class AnimationListenerAdapter implements AnimationListener {


        @Override
        public void onScaleOutStart() {

        }

        @Override
        public void onScaleOutEnd() {

        }

        @Override
        public void onScaleInStart() {

        }

        @Override
        public void onScaleInEnd() {

        }
    }
}
