package com.evrirex.parentsmeeting.module.metalogin.activity;

import android.view.ViewGroup;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.widget.NextLoadView;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录模块页面的基类：页面埋点，以及加载中状态（postDataLoadEvent 发出、注册了 EventBus 的页面显示或收起加载中）
 */
public class LoginBaseActivity extends XesBaseActivity {
    private NextLoadView loadView;

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.basePvBury(this, getClass().getName(), 0, 1, getPvBuryParams());
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.basePvBury(this, getClass().getName(), 0, -1, getPvBuryParams());
    }

    /** 页面埋点的参数 */
    protected Object getPvBuryParams() {
        return null;
    }

    protected void postDataLoadEvent(DataLoadEntity dataLoadEntity) {
        EventBus.getDefault().post(dataLoadEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataLoadEvent(DataLoadEntity dataLoadEntity) {
        if (loadView == null) {
            loadView = new NextLoadView(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (dataLoadEntity.getStatus() == DataLoadEntity.BEGIN_LOADING) {
            loadView.showLoadingView();
        } else {
            loadView.hideLoadingView();
        }
    }
}
