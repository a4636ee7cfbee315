/*
 * Lists the lessons (plans) of one student course, taken from the "stu_cou_id" extra, and opens
 * the live room for a lesson the user taps. Every onResume, pull-to-refresh and retry asks the
 * view model for the plan list. The planLiveData observer copies the result into mData, which the
 * adapter holds by reference, and then notifies the adapter. Tapping a row asks the view model for
 * the student config. loadResLiveData then drives goLive, which starts the live activity by class
 * name. A scroll listener fades the title bar in and swaps a white back icon for a dark one across
 * the first 44dp of scroll.
 */
package com.elbevio.meta.modules.metahome.course;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.StatusBarHeightUtil;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.course.bean.CourseDetailBean;
import com.elbevio.meta.modules.metahome.course.bean.PlanWrapper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseVmActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.entity.StateData;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.widget.NextLoadView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.meta.base.live.framework.http.bean.ConfigBean;
import com.evrirex.meta.base.live.framework.http.bean.LoadResParams;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.xutils.common.util.DensityUtil;

/**
 * Serves as the adapter's click listener, so each row tap comes back to onItemClick here.
 */
public class CourseDetailActivity extends BaseVmActivity<CourseViewModel> implements CourseDetailAdapter.OnItemClickListener {
    private ImageView iv_back, iv_back_black;
    private Activity mActivity;
    private LinearLayout cl_error;
    private TextView tv_retry, tv_title, tv_update;
    private NextLoadView loadView;
    private SmartRefreshLayout smart_refresh;
    private RecyclerView recyclerView;
    /**
     * The adapter gets this same list instance, so it must be changed in place with clear and
     * addAll and never reassigned.
     */
    private List<PlanWrapper> mData = new ArrayList<>();
    private CourseDetailAdapter adapter;
    /**
     * Stays null when the intent has no "stu_cou_id" extra, and null is then passed to every
     * plan-list and config request.
     */
    private String stu_cou_id;
    private View view_title_bg;
    /**
     * Sum of every dy since the view was built, so it tracks the list's distance from the top only
     * as long as no scroll event is missed.
     */
    private int verOffset;
    /**
     * Converted once, when the activity is constructed; at density 3 dp_44 is 132 px and dp_22 is
     * 66 px.
     */
    private int dp_44 = DensityUtil.dip2px(44);
    private int dp_22 = DensityUtil.dip2px(22);
    private ConstraintLayout cl_nav, cl_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couse_detail);
        mActivity = this;
        // Runs before initObserver, which subscribes to the view model's LiveData fields.
        mViewModel.init();
        Intent intent = getIntent();
        if (intent != null) {
            stu_cou_id = intent.getStringExtra("stu_cou_id");
        }
        initView();
        initObserver();
        initData();
        // Dark status-bar icons, to suit the light title background that fades in.
        XesBarUtils.setLightStatusBar(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view report with 1 on resume; paired with the -1 report in onPause.
        XrsBury.basePvBury(null, CourseDetailActivity.class.getName(), 0, 1, null);
        // The list is fetched on every resume, including the first one after onCreate, so the
        // loading view shown in initData is hidden when that first result arrives.
        mViewModel.getPlanList(stu_cou_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.basePvBury(null, CourseDetailActivity.class.getName(), 0, -1, null);
    }

    private void initData() {
        loadView.showLoadingView();
    }

    private void initObserver() {
        mViewModel.planLiveData.observe(this, new Observer<StateData<List<PlanWrapper>>>() {
            @Override
            public void onChanged(StateData<List<PlanWrapper>> listData) {
                // The refresh spinner and the loader are stopped for both success and failure.
                smart_refresh.finishRefresh();
                loadView.hideLoadingView();
                if (listData.getStatus() == StateData.DataStatus.SUCCESS) {
                    cl_error.setVisibility(View.GONE);
                    // A success with null data keeps the current rows unchanged.
                    if (listData.getData() != null) {
                        mData.clear();
                        mData.addAll(listData.getData());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure shows the error panel only when there are no rows yet, so a failed
                    // refresh keeps the stale list on screen.
                    if (mData.size() == 0) {
                        cl_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mViewModel.configLiveData.observe(this, new Observer<StateData<ConfigBean>>() {
            @Override
            public void onChanged(StateData<ConfigBean> configBeanStateData) {
                // Hides the loader shown by onItemClick whatever the config result is; this is how
                // a tap that does not lead to goLive leaves the loading state.
                loadView.hideLoadingView();
            }
        });
        mViewModel.loadResLiveData.observe(this, new Observer<StateData<LoadResParams>>() {
            @Override
            public void onChanged(StateData<LoadResParams> loadResParamsStateData) {
                LoadResParams loadResParams = loadResParamsStateData.getData();
                // The live room opens from here, once per value posted to loadResLiveData, using
                // the data, plan id and course name that the view model packed.
                goLive(loadResParams.data, loadResParams.planId, loadResParams.courseName);
            }
        });
        mViewModel.updateLiveData.observe(this, new Observer<StateData<Boolean>>() {
            @Override
            public void onChanged(StateData<Boolean> resultStateData) {
                // A Boolean decides whether the update banner is shown, and tv_update in that
                // banner starts the update check.
                if (resultStateData.getData()) {
                    cl_update.setVisibility(View.VISIBLE);
                } else {
                    cl_update.setVisibility(View.GONE);
                }

            }
        });
        mViewModel.titleLiveData.observe(this, new Observer<StateData<String>>() {
            @Override
            public void onChanged(StateData<String> resultStateData) {
                tv_title.setText(resultStateData.getData());
            }
        });
    }

    private void initView() {
        view_title_bg = this.findViewById(R.id.view_title_bg);
        tv_title = this.findViewById(R.id.tv_title);
        cl_error = this.findViewById(R.id.cl_error);
        tv_retry = this.findViewById(R.id.tv_retry);
        loadView = this.findViewById(R.id.dlv_loading);
        cl_nav = this.findViewById(R.id.cl_nav);
        tv_update = this.findViewById(R.id.tv_update);
        cl_update = this.findViewById(R.id.cl_update);
        smart_refresh = this.findViewById(R.id.smart_refresh);
        recyclerView = this.findViewById(R.id.recyclerView);
        iv_back = this.findViewById(R.id.iv_back);
        iv_back_black = this.findViewById(R.id.iv_back_black);
        iv_back.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                finish();
            }
        });

        loadView.setLoadingTextTips("加载中...");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new CourseDetailAdapter(this, mData, this);
        recyclerView.setAdapter(adapter);
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.getPlanList(stu_cou_id);
            }
        });
        tv_update.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Starts an update check with the arguments 1 and true, and the callback only logs
                // the result.
                AppBll.getInstance().checkUpdate(1, true, new AbstractBusinessDataCallBack() {

                    @Override
                    public void onDataSucess(Object... objData) {
                        Log.d("packageCode", "objData==" + objData.toString());
                    }
                });
            }
        });
        tv_retry.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The loader is shown again, and the error panel stays until a later success hides
                // it.
                loadView.showLoadingView();
                mViewModel.getPlanList(stu_cou_id);
            }
        });

        // Makes the nav bar 44dp plus the status-bar height so it sits under a transparent status
        // bar; with a 72 px status bar at density 3 that is 132 + 72 = 204 px. The params object
        // is changed in place before the first layout pass.
        ConstraintLayout.LayoutParams cl_nav_lp =(ConstraintLayout.LayoutParams) cl_nav.getLayoutParams();
        cl_nav_lp.height = dp_44+StatusBarHeightUtil.getStatusBarHeight(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                Log.d("recyclerView", "滑动距离==" + dy);
                verOffset += dy;
                // Outside 0..dp_44 the offset is clamped to that range, so the alphas settle at
                // their end values.
                int offset = Math.max(0, Math.min(verOffset, dp_44));
                {
                    // The title and its background fade in linearly over 0..dp_44; at density 3, a
                    // verOffset of 33 gives alpha 0.25.
                    float titleAlpha = (float) (offset * 1d / dp_44);
                    tv_title.setAlpha(titleAlpha);
                    view_title_bg.setAlpha(titleAlpha);
                    Log.d("recyclerView==", "tv_title透明度==" + titleAlpha);
                    // The two back icons cross-fade over dp_22 each. At 33 px the white icon is at
                    // 0.5 and the dark one at 0; at 99 px the white icon is at 0 and the dark one
                    // at (99-66)/66 = 0.5.
                    if (offset <= dp_22) {
                        iv_back.setAlpha((float) (1d - (offset * 1d / dp_22)));
                        iv_back_black.setAlpha(0f);
                        Log.d("recyclerView==", "白色返回键透明度==" + titleAlpha);
                    } else {
                        iv_back.setAlpha(0f);
                        iv_back_black.setAlpha((float) ((offset - dp_22) * 1d / dp_22));
                        Log.d("recyclerView==", "黑色返回键透明度==" + titleAlpha);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, PlanWrapper data) {
        // The loader is shown only if it is hidden, so quick repeated taps do not restart it.
        if (loadView.getVisibility() != View.VISIBLE) {
            loadView.showLoadingView();
        }
        CourseDetailBean.CourseInfoDTO courseInfoDTO = data.getCourseInfoDTO();
        PlanInfoBean planInfoDTO = data.getPlanInfoDTO();
        // The config request needs both DTOs; without either one, the loader is hidden at once and
        // no live room opens.
        if (courseInfoDTO != null && planInfoDTO != null) {
            mViewModel.requestStudentConfig(stu_cou_id, planInfoDTO.getId(), courseInfoDTO.getCourseName());
        } else {
            loadView.hideLoadingView();
        }
        // Tracking runs in its own try block, so a failure while building or sending the event
        // cannot affect the navigation started above.
        try {
            MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
            Map<String, String> mapData = new HashMap<>();
            if (myUserInfoEntity != null) {
                mapData.put("user_name", myUserInfoEntity.getNickName());
                mapData.put("user_gender", String.valueOf(myUserInfoEntity.getSex()));
            }
            if (courseInfoDTO != null) {
                mapData.put("course_id", String.valueOf(courseInfoDTO.getCourseId()));
                mapData.put("course_name", String.valueOf(courseInfoDTO.getCourseName()));
            }
            if (planInfoDTO != null) {
                mapData.put("live_id", String.valueOf(planInfoDTO.getId()));
                mapData.put("course_status", String.valueOf(planInfoDTO.getStatus()));
            }
            XrsBury.clickBury4id("click_35_02_001", mapData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the live activity from its class-name string inside this app's package. The four
     * values are sent as one JSON string under "liveParams", not as separate extras.
     */
    public void goLive(String data, String planId, String courseName) {
        ComponentName componentName = new ComponentName(this, "com.evrirex.meta.base.live.framework.live.LiveActivity");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("planId", planId);
        // enterTime is in whole seconds, truncated from milliseconds; 12345678 ms gives "12345".
        paramMap.put("enterTime", System.currentTimeMillis() / 1000L + "");
        paramMap.put("data", data);
        paramMap.put("courseName", courseName);
        bundle.putString("liveParams", GsonUtils.toJson(paramMap));
        intent.putExtras(bundle);
        intent.setComponent(componentName);
        startActivity(intent);
    }

    /**
     * Returning false leaves the page-view reporting to the manual pair in onResume and onPause.
     */
    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
