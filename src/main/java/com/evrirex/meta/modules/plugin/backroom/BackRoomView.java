/*
 * Back button view for the live room. It inflates its layout, sizes the icon and forwards clicks
 * on the icon or its surrounding container to an IBackListener, which is BackRoomDriver in this
 * module.
 */
package com.evrirex.meta.modules.plugin.backroom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

public class BackRoomView extends BaseLivePluginView {
    private ImageView back;
    private LinearLayout backLL;
    private IBackListener mListener;

    public BackRoomView(Context context, IBackListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_back_room_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        back = findViewById(R.id.iv_business_back_room);
        backLL = findViewById(R.id.ll_business_back_room);
        // 两个控件共用同一个防重复点击的监听
        OnUnDoubleClickListener backClickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // With a null listener, clicks do nothing.
                if (null != mListener) {
                    mListener.onBack(v);
                }
            }
        };
        back.setOnClickListener(backClickListener);

        int screenHeight = XesScreenUtils.getScreenHeight();
        // The icon side is 80 dp in pixels or 10.67% of the screen height, whichever is smaller;
        // e.g. density 3 and height 1080 give min(240, 115.2), cast to 115 px.
        int len = (int) Math.min(80 * XesScreenUtils.getScreenDensity(), screenHeight * 0.1067);
        // This cast requires the icon's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) back.getLayoutParams();
        layoutParams.width = len;
        layoutParams.height = len;
        back.setLayoutParams(layoutParams);
        backLL.setOnClickListener(backClickListener);
    }
}
