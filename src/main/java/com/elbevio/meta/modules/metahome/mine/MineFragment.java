package com.elbevio.meta.modules.metahome.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elbevio.meta.modules.Constant;
import com.elbevio.meta.modules.metahome.MainSharedViewModel;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.SettingActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.contentbase.nav.base.BaseNavFragment;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;

/**
 * "我的" tab：当前用户（未登录时点击去登录）、我的订单、设置
 */
public class MineFragment extends BaseNavFragment<MainSharedViewModel, MineViewModel> {

    private TextView tvName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View rootView) {
        tvName = rootView.findViewById(R.id.tv_mine_name);
        tvName.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!AppBll.getInstance().isAlreadyLogin()) {
                    LoginEnter.openLogin(getActivity(), false, null);
                }
            }
        });
        rootView.findViewById(R.id.tv_mine_order).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (AppBll.getInstance().isAlreadyLogin()) {
                    BrowserActivity.openBrowser(getActivity(), Constant.ORDER_PAGE_URL);
                } else {
                    LoginEnter.openLogin(getActivity(), false, null);
                }
            }
        });
        rootView.findViewById(R.id.tv_mine_setting).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                SettingActivity.start(getActivity());
            }
        });
    }

    /** 登录、退出登录后回到本页时刷新用户 */
    @Override
    public void onResume() {
        super.onResume();
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        if (!AppBll.getInstance().isAlreadyLogin()) {
            tvName.setText(R.string.mine_login_now);
        } else if (!TextUtils.isEmpty(user.getRealName())) {
            tvName.setText(user.getRealName());
        } else {
            tvName.setText(user.getNickName());
        }
    }
}
