/*
 * Binds one lesson row: its number, name and day, an optional study-report entry, and a
 * go-to-class button styled by plan status (1 not started, 2 live, 3 ended). A debug flag forces
 * status 2 by writing into the plan bean itself. The click handler reads status from that same
 * bean at click time, so it sees the forced value too. Clicking the row opens the lesson through
 * the adapter listener only when it is live; otherwise it shows a toast.
 */
package com.elbevio.meta.modules.metahome.course.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.course.CourseDetailAdapter;
import com.elbevio.meta.modules.metahome.course.bean.CourseDetailBean;
import com.elbevio.meta.modules.metahome.course.bean.PlanWrapper;
import com.elbevio.meta.modules.metahome.home.HomePresenterImpl;
import com.elbevio.meta.modules.metahome.home.holder.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.NextDebugParamsManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.meta.base.live.framework.http.bean.PlanInfoBean;
import com.evrirex.meta.base.live.framework.http.bean.StudyReportDTO;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.xutils.common.util.DensityUtil;

public class ChapterViewHolder extends BaseViewHolder<PlanWrapper, CourseDetailAdapter.OnItemClickListener> {

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_go_course;
    private ConstraintLayout cl_state;
    private LottieAnimationView lottie_img;
    private TextView tv_status;
    /**
     * A Lottie asset path, played only while a row is in the live state.
     */
    private String lottiePath = "live/liveing.json";
    private ConstraintLayout cl_report;
    private TextView tv_report_status;
    private ImageView iv_go;

    public ChapterViewHolder(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.home_item_course, parent);
    }

    @Override
    public void initView() {
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_name = itemView.findViewById(R.id.tv_name);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_go_course = itemView.findViewById(R.id.tv_go_course);
        cl_state = itemView.findViewById(R.id.cl_state);
        lottie_img = itemView.findViewById(R.id.lottie_img);
        tv_status = itemView.findViewById(R.id.tv_status);
        cl_report = itemView.findViewById(R.id.cl_report);
        tv_report_status = itemView.findViewById(R.id.tv_report_status);
        iv_go = itemView.findViewById(R.id.iv_go);
    }

    @Override
    public void initData(PlanWrapper item, int position) {
        // This params object is changed in place inside the status switch: the bottom margin is
        // 16dp when the row is not live and 11dp when it is live.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_go_course.getLayoutParams();
        PlanInfoBean plan = item.getPlanInfoDTO();
        CourseDetailBean.CourseInfoDTO courseInfo = item.getCourseInfoDTO();
        tv_title.setText(plan.getPlanNum());
        tv_name.setText(plan.getName());
        tv_time.setText(plan.getDay());
        // Writes status 2 into the shared PlanInfoBean, so both the switch below and later clicks
        // treat the lesson as live.
        if (NextDebugParamsManager.getInstance().isAllowEnterCourse()) {
            plan.setStatus(2);
        }
        StudyReportDTO studyReport = plan.getStudyReport();
        // The report entry appears only when the report is both flagged to show and done. In every
        // other case it is set to GONE, so a recycled row does not keep a previous lesson's
        // report.
        if (null != studyReport && studyReport.getIsShow() && studyReport.getIsDone()) {
            cl_report.setVisibility(View.VISIBLE);
            if (studyReport.getIsDone()) {
                tv_report_status.setText("查看精彩瞬间");
                iv_go.setVisibility(View.VISIBLE);
            } else {
                tv_report_status.setText("学习报告未生成～");
                iv_go.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind and captures this bind's report, course and
            // plan. It acts only when the report has a non-empty URL: it opens the URL in the
            // in-app browser, then sends a click tracking event. User name and gender are added
            // only when user info is available, and report_status is 1 when the report is done,
            // otherwise 2.
            cl_report.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (studyReport.getIsDone() && !TextUtils.isEmpty(studyReport.getUrl())) {
                        BrowserActivity.openBrowser(mContext, studyReport.getUrl());
                        Map<String, String> map = new HashMap<>();
                        MyUserInfoEntity myInfo = UserBll.getInstance().getMyUserInfoEntity();
                        if (myInfo != null) {
                            map.put("user_name", myInfo.getNickName());
                            map.put("user_gender", String.valueOf(myInfo.getSex()));
                        }
                        map.put("course_id", String.valueOf(courseInfo.getCourseId()));
                        map.put("course_name", courseInfo.getCourseName());
                        map.put("live_id", String.valueOf(plan.getId()));
                        map.put("report_status", String.valueOf(studyReport.getIsDone() ? 1 : 2));
                        XrsBury.clickBury4id("click_35_02_002", map);
                    }
                }
            });
        } else {
            cl_report.setVisibility(View.GONE);
        }
        int status = plan.getStatus();
        Log.d("countItemRefresh", "=刷新=时长=status==" + status);
        // A status outside 1 to 3 matches no case, so the button text, background, click listener,
        // live badge and margin all keep what a previous bind set.
        switch (status) {
            case 1://未开始
                onSetGoBtnEnable(HomePresenterImpl.CLASS_NOT_START, false, item);
                cl_state.setVisibility(View.GONE);
                // Stops the live animation when a recycled row leaves the live state; the null
                // check guards layouts that have no Lottie view.
                if (lottie_img != null && lottie_img.isAnimating()) {
                    lottie_img.cancelAnimation();
                }
                layoutParams.bottomMargin = DensityUtil.dip2px(16);
                break;
            case 2://直播中
                onSetGoBtnEnable(HomePresenterImpl.GO_CLASS, true, item);
                cl_state.setVisibility(View.VISIBLE);
                tv_status.setText("正在直播");
                // Starts the animation only if it is not already running, so rebinding a live row
                // does not restart it.
                if (lottie_img != null && !lottie_img.isAnimating()) {
                    lottie_img.setAnimation(lottiePath);
                    lottie_img.playAnimation();
                }
                layoutParams.bottomMargin = DensityUtil.dip2px(11f);
                break;
            case 3://已结束
                onSetGoBtnEnable(HomePresenterImpl.CLASS_END, false, item);
                cl_state.setVisibility(View.GONE);
                if (lottie_img != null && lottie_img.isAnimating()) {
                    lottie_img.cancelAnimation();
                }
                layoutParams.bottomMargin = DensityUtil.dip2px(16);
                break;
        }
    }

    /**
     * Sets the button label and uses a black background when enabled, a translucent one otherwise.
     * It also replaces the whole row's click listener. isEnable is captured at bind time, but
     * status is read from the bean at click time, so both must agree on live before onItemClick
     * fires.
     */
    private void onSetGoBtnEnable(String content, boolean isEnable, PlanWrapper courseDto) {
        tv_go_course.setText(content);
        if (isEnable) {
            tv_go_course.setBackgroundResource(R.drawable.shape_rec_radius20_black);
        } else {
            tv_go_course.setBackgroundResource(R.drawable.shape_rec_radius20_33000000);
        }
        itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                switch (courseDto.getPlanInfoDTO().getStatus()) {
                    case 1://未开始
                        XesToastUtils.showToast("课程未开始，敬请期待～");
                        break;
                    case 2://直播中
                        // The listener comes from BaseViewHolder and may be null, in which case a
                        // live row's click does nothing.
                        if (isEnable && listener != null) {
                            listener.onItemClick(v, courseDto);
                        }
                        break;
                    case 3://已结束
                        XesToastUtils.showToast("课程已结束");
                        break;
                }
            }
        });
    }

}
