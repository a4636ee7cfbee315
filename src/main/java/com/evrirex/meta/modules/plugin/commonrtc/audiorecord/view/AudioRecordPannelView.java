/*
 * Drives a live-room plugin panel holding a close button, a record button and a note image.
 * Nothing here works until the framework runs initViews; before that, show and hide do nothing.
 * show reveals the container, starts the close button's own behaviour only when the container was
 * hidden, shows the note, and schedules it to disappear 3000 ms later. The close button reports
 * through two paths, a guarded click and its own callback, and both forward to the Observer
 * registered by setObserver.
 */
package com.evrirex.meta.modules.plugin.commonrtc.audiorecord.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.meta.modules.plugin.phototogther.widget.AutoCloseImageView;

public class AudioRecordPannelView extends BaseLivePluginView {

    private ViewGroup flContainer;
    private AutoCloseImageView ivClose;
    private ImageView recordIV;
    private ImageView noteIV;
    /**
     * Set through setObserver and possibly null, so each close path checks it before forwarding.
     */
    private Observer mObserver;
    /**
     * Posted on noteIV so that removeCallbacks on the same view can cancel a pending hide.
     */
    private final Runnable mHideNoteRunnable = new Runnable() {
        @Override
        public void run() {
            noteIV.setVisibility(View.GONE);
        }
    };

    public AudioRecordPannelView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_view_audio_record;
    }

    @Override
    public void initViews() {
        super.initViews();
        flContainer = findViewById(R.id.ll_live_business_audiorecord_container);
        ivClose = findViewById(R.id.iv_live_business_audiorecord_close);
        recordIV = findViewById(R.id.iv_live_business_audiorecord_start);
        noteIV = findViewById(R.id.iv_live_business_audiorecord_note);
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (mObserver != null) {
                    mObserver.close();
                }
            }
        });
        // A second route to the same close(), fired by AutoCloseImageView itself rather than by a
        // user click.
        ivClose.setCallBack(new AutoCloseImageView.CallBack() {
            @Override
            public void close() {
                if (mObserver != null) {
                    mObserver.close();
                }
            }
        });
        recordIV.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {

            }
        });
    }

    /**
     * 显示
     */
    public void show() {
        // flContainer is null until initViews has run, so calling show early returns without
        // touching any view.
        if (flContainer == null) {
            return;
        }
        // ivClose.start() runs only on a hidden-to-visible change, so repeated show() calls do not
        // restart it.
        if (flContainer.getVisibility() != View.VISIBLE) {
            flContainer.setVisibility(View.VISIBLE);
            ivClose.start();
        }
        recordIV.setVisibility(View.VISIBLE);
        noteIV.setVisibility(View.VISIBLE);
        // Each show() replaces any pending hide with a new one 3000 ms later.
        noteIV.removeCallbacks(mHideNoteRunnable);
        noteIV.postDelayed(mHideNoteRunnable, 3000);
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (flContainer == null) {
            return;
        }
        // Only the container is hidden; the children's visibility and any pending note hide stay
        // as they are until the next show() resets them.
        flContainer.setVisibility(View.GONE);
    }


    public void setObserver(Observer observer) {
        this.mObserver = observer;
    }

    public interface Observer {
        /**
         * 关闭
         */
        void close();
    }
}
