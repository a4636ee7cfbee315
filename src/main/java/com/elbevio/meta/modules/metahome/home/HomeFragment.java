/*
 * Shows the home course list: a RecyclerView driven by HomeListAdapter over the shared mDataList,
 * inside a pull-to-refresh layout, with a loading view and an error panel. HomePresenterImpl is
 * created in initData and reports back through the HomeView callbacks. Each success, empty or
 * failure callback clears mDataList, rebuilds its rows and hands the list to the adapter. Login
 * state decides whether the list shows a login placeholder or fetched courses; it is read from
 * AppBll and later arrives as LoginActionEvent on EventBus. init must run initView before
 * initData, because initData already uses the adapter and the refresh layout.
 */
package com.elbevio.meta.modules.metahome.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.MainProcessService;
import com.elbevio.meta.modules.metahome.MainSharedViewModel;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.course.CourseDetailActivity;
import com.elbevio.meta.modules.metahome.home.entity.CourseInfo;
import com.elbevio.meta.modules.metahome.home.entity.HomeInfo;
import com.elbevio.meta.modules.metahome.home.entity.PlanInfoDTO;
import com.elbevio.meta.modules.metahome.settings.SettingActivity;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.AppFileSystemManager;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.common.util.NextDebugParamsManager;
import com.evrirex.common.widget.NextLoadView;
import com.evrirex.lib.contentbase.nav.base.BaseNavFragment;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseNavFragment<MainSharedViewModel, HomeViewModel> implements HomeView, HomeListAdapter.OnItemClickListener {

    private String LOTTIE_PATH = "loading/data.json"; //loading动画
    private HomePresenterImpl homePresenter = null;
    /**
     * Shared with the adapter by reference. Whenever it is non-empty, index 0 is a TYPE_HEAD row,
     * so the first course, if any, sits at position 1.
     */
    private List<CourseInfo> mDataList = new ArrayList<>();
    /**
     * Read in init before initView because the adapter constructor subtracts it when sizing rows;
     * reading it later would size them with 0.
     */
    private int statusBarHeight;


    private HomeListAdapter adapter;
    private NextLoadView dataLoadView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh;
    private LinearLayout cl_error;
    private TextView tv_retry;
    /**
     * Cleared at the end of every onResume, so only the first resume can take the preload branch.
     */
    private boolean isFirst = true;//第一次进入需要activity回来需要刷新数据
    /**
     * Null until init runs, which is why the loading callbacks check it before posting.
     */
    private Handler uiHandler = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Trace: the first resume while logged in, with isLockModRes false, calls only requestPreInfo.
     * Every later resume while logged in calls refreshHomeInfo with false for isShowLoadingStatus.
     * While logged out, nothing is requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**
         * 如果是登录状态
         *   第一次进不刷新进行预加载数据
         *   其他页面回来刷新
         */
        if (AppBll.getInstance().isAlreadyLogin()) {
            if (isFirst) {
                if (AppBll.getInstance().isAlreadyLogin() && !NextDebugParamsManager.getInstance().isLockModRes()) {
                    homePresenter.requestPreInfo();
                }
            } else {
                homePresenter.refreshHomeInfo(false);
            }
        }
        isFirst = false;
        // Paired with the same call in onPause, which passes -1 where this passes 1.
        XrsBury.basePvBury(null, HomeFragment.class.getName(), 0, 1, null);
    }

    @Override
    protected void init(View rootView) {
        uiHandler = AppMainHandler.createMainHandler();
        statusBarHeight = XesBarUtils.getStatusBarHeight(ContextManager.getContext());

        initView(rootView);
        initData();
        preInitUnityProcess();
        AppFileSystemManager.getAppInnerUnityPath().getAbsolutePath();
    }

    /**
     * Logged out: adds a head row and a TYPE_LOGIN row and turns pull-to-refresh off. Logged in:
     * starts refreshHomeInfo(true) and turns it on, and the rows then come from the presenter's
     * callbacks.
     */
    private void initData() {
        // preInitUnityProcess checks isRegistered before registering, since EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().register(this);
        homePresenter = new HomePresenterImpl();
        homePresenter.onInit(this);
        if (!AppBll.getInstance().isAlreadyLogin()) {
            fillEmptyHead();
            fillEmptyView(HomeListAdapter.IType.TYPE_LOGIN);
            adapter.setData(mDataList);
            // Stays off until onLoginEvent receives a logged-in event and turns it back on.
            smart_refresh.setEnableRefresh(false);
        } else {
            homePresenter.refreshHomeInfo(true);
            smart_refresh.setEnableRefresh(true);
        }
    }

    /**
     * 添加一条空数据
     */
    private void fillEmptyHead() {
        CourseInfo headInfo = new CourseInfo();
        headInfo.setLocal_type(HomeListAdapter.IType.TYPE_HEAD);
        mDataList.add(headInfo);
    }

    /**
     * The placeholder row carries nothing but its local type, which the adapter uses as its view
     * type to build an EmptyHolder.
     */
    private void fillEmptyView(int type) {
        CourseInfo emptyInfo = new CourseInfo();
        emptyInfo.setLocal_type(type);
        mDataList.add(emptyInfo);
    }

    /**
     * 预先启动unity进程
     */
    private void preInitUnityProcess() {
        // A failure to start MainProcessService is only printed, so it does not stop init.
        try {
            Intent service = new Intent(getContext(), MainProcessService.class);
            getActivity().startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initView(View rootView) {
        smart_refresh = rootView.findViewById(R.id.smart_refresh);
        cl_error = rootView.findViewById(R.id.cl_error);
        tv_retry = rootView.findViewById(R.id.tv_retry);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        dataLoadView = rootView.findViewById(R.id.dlv_loading);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Login is checked again because a logout event leaves the refresh switch on: the
                // pull still fires and just ends at once.
                if (AppBll.getAppBillInstance().isAlreadyLogin()) {
                    homePresenter.refreshHomeInfo(false);
                } else {
                    smart_refresh.finishRefresh();
                }
            }
        });
        dataLoadView.setLoadingTextTips("加载中...");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeListAdapter(getActivity(), this, statusBarHeight);
        recyclerView.setAdapter(adapter);
        initStatusBar(rootView);

        tv_retry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                reLoad();
            }
        });
    }

    /**
     * The refresh spinner stops at once, but the loading view is hidden 150 ms later. Removing any
     * queued task first leaves exactly one hide pending, timed from the last call.
     */
    @Override
    public void onHideLoading() {
        smart_refresh.finishRefresh();
        if (this.uiHandler != null) {
            uiHandler.removeCallbacks(hideLoadingTask);
            uiHandler.postDelayed(hideLoadingTask, 150);
        }
    }

    /**
     * Cancels a queued hide so that a hide followed quickly by a show does not close the new
     * loading view. The visibility check avoids restarting a view that is already showing.
     */
    @Override
    public void onShowLoading() {
        if (this.uiHandler != null) {
            uiHandler.removeCallbacks(hideLoadingTask);
        }
        if (dataLoadView.getVisibility() != View.VISIBLE) {  //如果没有显示加载提示,先去显示
            dataLoadView.showLoadingView();
        }
    }

    /**
     * Yields two rows, the head and a TYPE_EMPTY placeholder, and hides the error panel from any
     * earlier failure.
     */
    @Override
    public void onShowEmptyPage() {
        cl_error.setVisibility(View.GONE);
        mDataList.clear();
        CourseInfo headInfo = new CourseInfo();
        headInfo.setLocal_type(HomeListAdapter.IType.TYPE_HEAD);
        mDataList.add(headInfo);
        fillEmptyView(HomeListAdapter.IType.TYPE_EMPTY);
        adapter.setData(mDataList);
    }

    /**
     * Unlike the empty page, this drops the head row too, so the list has zero rows and only
     * cl_error is visible.
     */
    @Override
    public void onShowFailurePage() {
        mDataList.clear();
        adapter.setData(mDataList);
        cl_error.setVisibility(View.VISIBLE);//显示错误页面
    }

    /**
     * Expects item.getData() to be non-null. Example: three courses give four rows, with the head
     * at 0 and the courses at 1 to 3, and the adapter gives only position 1 a 30dp top margin.
     */
    @Override
    public void onShowSuccessPage(HomeInfo item) {
        cl_error.setVisibility(View.GONE);
        mDataList.clear();
        CourseInfo headInfo = new CourseInfo();
        headInfo.setLocal_type(HomeListAdapter.IType.TYPE_HEAD);
        mDataList.add(headInfo);
        for (CourseInfo courseInfo : item.getData()) {
            // The server object is tagged in place so the adapter builds a CourseViewHolder for
            // it.
            courseInfo.setLocal_type(HomeListAdapter.IType.TYPE_ITEM);
            mDataList.add(courseInfo);
        }
        adapter.setData(mDataList);
    }

    private void initStatusBar(View rootView) {
        if (!XesBarUtils.supportStatusBar()) {
        }
    }

    /**
     * Unregisters from EventBus, ends and nulls the presenter, and removes any queued
     * hideLoadingTask so it cannot fire after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        homePresenter.onDestory();
        homePresenter = null;
        EventBus.getDefault().unregister(this);
        if (this.uiHandler != null) {
            uiHandler.removeCallbacks(hideLoadingTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.basePvBury(null, HomeFragment.class.getName(), 0, -1, null);
    }

    /**
     * Posted by onHideLoading and removed by onShowLoading and onDestroyView.
     */
    private Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (dataLoadView != null) {
                dataLoadView.hideLoadingView();  //动画关闭
            }
        }
    };

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    /**
     * Delivered on the main thread because it touches the adapter. Logout resets to the login
     * placeholder, and login runs both the preload and a full refresh and turns pull-to-refresh on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginActionEvent actionEvent) {
        if (actionEvent == null) {
            return;
        }
        if (!actionEvent.isAlreadyLogin()) { //如果没有登录
            mDataList.clear();
            fillEmptyHead();
            fillEmptyView(HomeListAdapter.IType.TYPE_LOGIN);
            adapter.setData(mDataList);
            adapter.notifyDataSetChanged();
        } else {
            homePresenter.requestPreInfo();
            homePresenter.refreshHomeInfo(true);
            smart_refresh.setEnableRefresh(true);
        }
    }

    /**
     * True only when logged in and the response has a non-null course list.
     */
    private boolean planStatus(HomeInfo homeInfo) {
        return AppBll.getInstance().isAlreadyLogin() && homeInfo.getData() != null;
    }

    @Override
    public void onItemClick(View view, CourseInfo info) {
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        intent.putExtra("stu_cou_id", info.getStuCouId());
        startActivity(intent);
    }


    /**
     * 请求专用直播间
     */
    private void requestStudentConfig(CourseInfo info) {

        // Requires info to be non-null. Without plan info no request is made.
        PlanInfoDTO planInfo = info.getPlanInfo();
        if (planInfo == null) {
            return;
        }
        String stuCouId = info.getStuCouId();
        String planId = planInfo.getPlanId();
        homePresenter.requestStudentConfig(stuCouId, planId, info.getCourseName());
    }


    /**
     * When logged in this opens settings, otherwise the login screen. Either way the click is
     * reported, with nickname and gender added only when user info exists.
     */
    @Override
    public void onSettingClick(View view) {
        if (AppBll.getInstance().isAlreadyLogin()) {
            Intent intent = new Intent();
            intent.setClass(getContext(), SettingActivity.class);
            getContext().startActivity(intent);
        } else {
            onGotoLogin();
        }

        Map<String, String> params = new HashMap<>();
        MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (userInfoEntity != null) {
            params.put("user_name", userInfoEntity.getNickName());
            params.put("user_gender", String.valueOf(userInfoEntity.getSex()));
        }
        XrsBury.clickBury4id("click_35_01_003", params);
    }

    /**
     * 去登录
     */
    @Override
    public void onGotoLogin() {
        // Replaces the default activity transition with a fade for the login screen.
        LoginEnter.openLogin(getActivity(), false, null);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The student config request goes out first. The click report follows inside try/catch, so an
     * error while building it is only printed.
     */
    @Override
    public void onGoToClass(View view, CourseInfo info) {

        requestStudentConfig(info);

        try {
            MyUserInfoEntity userInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            Map<String, String> map = new HashMap<>();
            if (userInfoEntity != null) {
                map.put("user_name", userInfoEntity.getNickName());
                map.put("user_gender", String.valueOf(userInfoEntity.getSex()));
            }
            if (info != null) {
                map.put("course_id", String.valueOf(info.getCourseId()));
                map.put("course_name", String.valueOf(info.getCourseName()));
            }
            PlanInfoDTO planInfo = info.getPlanInfo();
            if (planInfo != null) {
                map.put("live_id", String.valueOf(planInfo.getPlanId()));
                map.put("course_status", String.valueOf(planInfo.getStatus()));
            }
            XrsBury.clickBury4id("click_35_01_002", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Public entry for a full reload with loading status; the retry button uses it.
     */
    public void reLoad() {
        homePresenter.refreshHomeInfo(true);
    }
}
