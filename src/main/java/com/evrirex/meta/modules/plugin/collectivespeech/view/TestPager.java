/*
 * Debug overlay whose three buttons, taken from live_business_collective_speech_view_test, forward
 * clicks to one OnClickListener as open, close and permission. The driver maps these to speech
 * start, speech end and the permission-deny path. Clicks made before a listener is set do nothing.
 */
package com.evrirex.meta.modules.plugin.collectivespeech.view;

import android.content.Context;
import android.widget.Button;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 测试View
 */
public class TestPager extends BaseLivePluginView {

    Button mBtnOpen;
    Button mBtnClose;
    Button mBtnPermission;
    /**
     * Read when a click happens, not when it is bound, so a later setClickListener replaces the
     * target for all three buttons.
     */
    private TestPager.OnClickListener mClickListener;

    public interface OnClickListener {
        void onOpenClick();

        void onCloseClick();

        void onPermissionClick();
    }

    public void setClickListener(final TestPager.OnClickListener l) {
        this.mClickListener = l;
    }

    public TestPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_collective_speech_view_test;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The click handlers are attached here, in initViews, right after the buttons are found,
        // so nothing is wired before the views exist.
        this.mBtnOpen = (Button) findViewById(R.id.btn_open);
        this.mBtnClose = (Button) findViewById(R.id.btn_close);
        this.mBtnPermission = (Button) findViewById(R.id.btn_permisstion);
        this.mBtnOpen.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onOpenClick();
            }
        });
        this.mBtnClose.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onCloseClick();
            }
        });
        this.mBtnPermission.setOnClickListener(view -> {
            if (mClickListener != null) {
                mClickListener.onPermissionClick();
            }
        });
    }
}
