/*
 * Main screen with a bottom navigation bar of two tabs, a learning home page and a mine page, each
 * bound to its fragment class. init builds the tab items, decides whether the bar is shown,
 * selects the home tab and requests an update check. It also registers a broadcast receiver that
 * logs whether the app is in the foreground. The receiver is unregistered in onDestroy, and
 * onResume keeps the screen in portrait.
 */
package com.elbevio.meta.modules.metahome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.elbevio.meta.modules.metahome.home.HomeFragment;
import com.elbevio.meta.modules.metahome.mine.MineFragment;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.BottomItemEntity;
import com.evrirex.common.widget.navigation.AnimTitleBottomItem;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.lib.contentbase.nav.base.BaseNavActivity;
import com.evrirex.meta.base.live.framework.livelogger.DLLogger;
import com.evrirex.meta.base.live.framework.utils.LiveRoomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 首页
 */

public class MainActivity extends BaseNavActivity<MainSharedViewModel> {

    /**
     * Created in init and used by the receiver for both of its logging calls.
     */
    DLLogger dlLogger;
    /**
     * 首页
     */
    public static final int MAIN_TAB_HOME = 0;
    /**
     * 我的
     */
    public static final int MAIN_TAB_MINE = 2;
    public static final int REQUEST_WRITE_PERMISSION_CODE = 11112;

    private BroadcastReceiver receiver;


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected int provideBottomNavigationId() {
        return R.id.bottom_navigation;
    }

    @Override
    protected int provideViewPagerId() {
        return R.id.f_container;
    }

    /**
     * 确保是黑色的文字
     */
    @Override
    protected boolean provideIsDefaultStatusTextDark() {
        return true;
    }

    @Override
    public void onTabClicked(int key, IBaseBottomItem item) {
    }

    @Override
    protected void init() {

        List<IBaseBottomItem> bottomItems = new ArrayList<>();

        bottomItems.add(getBottomItemHome());
        bottomItems.add(getBottomItemMine());

        // A bar with one tab offers no choice, so the bar is hidden when there are fewer than two
        // items. With the two items added above, it stays visible.
        if (bottomItems.isEmpty()) {
            findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
            return;
        } else {
            if (bottomItems.size() == 1) {
                findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
            } else {
                findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
            }
        }

        setBottomItems(bottomItems);

        //默认展示学习
        setCurrentPageByKey(MAIN_TAB_HOME);

        //检查更新Apk
        AppBll.getInstance().checkUpdate(true,null);
        // app前后台状态监听
        dlLogger = new DLLogger();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing extra counts as foreground, so only an explicit false logs status
                    // "2"; true or an absent extra logs "1".
                    boolean isForeground =
                            intent.getBooleanExtra("isForeground", true);
                    String appStatus = isForeground ? "1" : "2";
                    // 推送打点
                    LiveRoomLog.appStatusLog(dlLogger, appStatus);
                    // 华佗打点
                    Map<String, Object> appStatusMap = new HashMap<>();
                    appStatusMap.put("appStatus", appStatus);
                    dlLogger.log2Huatuo("broadcast_reciever", appStatusMap);

                    Log.d("appStatus", "当前app前后台状态======" + appStatus);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.evrirex.common.singleactivity.SingleActivityManager.ACTION_RESULT");
        registerReceiver(receiver, intentFilter);
    }

    private IBaseBottomItem getBottomItemHome() {
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(this);
        BottomItemEntity bottomItemEntity = new BottomItemEntity();
        bottomItemEntity.setTitle("学习");
        // Key 0 is the value setCurrentPageByKey uses to open this tab by default. The checked and
        // unchecked icons swap with the tab's selection state.
        bottomItemEntity.setKey(MAIN_TAB_HOME);
        bottomItemEntity.setCheckedIconResId(R.drawable.ic_vipvideo_main_selected);
        bottomItemEntity.setUncheckedIconResId(R.drawable.ic_vipvideo_main);
        bottomItemEntity.setFragmentClass(HomeFragment.class.getName());
        animTitleBottomItem.setEntity(bottomItemEntity);
        return animTitleBottomItem;
    }



    private IBaseBottomItem getBottomItemMine() {
        AnimTitleBottomItem animTitleBottomItem = new AnimTitleBottomItem(this);
        BottomItemEntity bottomItemEntity = new BottomItemEntity();
        bottomItemEntity.setTitle("我的");
        // This tab sits second in the list but carries key 2, the MAIN_TAB_MINE value.
        bottomItemEntity.setKey(MAIN_TAB_MINE);
        bottomItemEntity.setCheckedIconResId(R.drawable.ic_vipvideo_mine_selected);
        bottomItemEntity.setUncheckedIconResId(R.drawable.ic_vipvideo_mine);
        bottomItemEntity.setFragmentClass(MineFragment.class.getName());
        animTitleBottomItem.setEntity(bottomItemEntity);
        return animTitleBottomItem;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        // Orientation is set only when it is not already portrait, which avoids a redundant
        // request. This runs before super.onResume.
        int requestedOrientation = getRequestedOrientation();
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }
}
