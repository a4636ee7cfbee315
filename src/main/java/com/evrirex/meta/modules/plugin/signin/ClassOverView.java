/*
 * Class-over recess view. initViews binds the widgets and hides the view, and initData sets the
 * farewell text. The constructor chooses the person image from the user's sex and sets the
 * background.
 */
package com.evrirex.meta.modules.plugin.signin;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 功能描述：下课休息页
 */
public class ClassOverView extends BaseLivePluginView {

    private TextView text_count;
    private ImageView iv_person;
    private ConstraintLayout cl_parent;
    private final ILiveRoomProvider mLiveRoomProvider;

    public ClassOverView(Context context, ILiveRoomProvider provider) {
        super(context);
        mLiveRoomProvider = provider;

        // iv_person and cl_parent must already be bound by initViews here, so these lines need the
        // super constructor to have run it. A sex value of 1 gives the boy image, and any other
        // value gives the girl image.
        if (provider.getDataStorage().getUserInfo().getSex() == 1) {
            iv_person.setImageResource(R.drawable.live_business_person_boy);
        } else {
            iv_person.setImageResource(R.drawable.live_business_person_girl);
        }
        cl_parent.setBackgroundResource(R.drawable.live_class_over_bg);

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_recess_layout;
    }

    @Override
    public void initViews() {
        text_count = (TextView) findViewById(R.id.text_count);
        iv_person = (ImageView) findViewById(R.id.iv_person);
        cl_parent = (ConstraintLayout) findViewById(R.id.cl_parent);
        // The view starts hidden and stays invisible until some caller changes its visibility.
        setVisibility(GONE);
    }

    @Override
    public void initData() {
        text_count.setText("已经下课了，我们下次见哦！");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
