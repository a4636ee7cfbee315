/*
 * Binds the header row of the course detail list. It shows the course cover, name, a background
 * chosen by course name, a date range from the first lesson's start to the last lesson's end, the
 * lesson count, and the teacher's name and round avatar. initView caches the child views once,
 * then initData fills them on each bind from a header PlanWrapper. initData reads course info and
 * teacher info without null checks, so the header wrapper must carry both.
 */
package com.elbevio.meta.modules.metahome.course.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.course.CourseDetailAdapter;
import com.elbevio.meta.modules.metahome.course.bean.CourseDetailBean;
import com.elbevio.meta.modules.metahome.course.bean.PlanWrapper;
import com.elbevio.meta.modules.metahome.course.bean.TeacherInfo;
import com.elbevio.meta.modules.metahome.home.holder.BaseViewHolder;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChapterTopViewHolder extends BaseViewHolder<PlanWrapper, CourseDetailAdapter.OnItemClickListener> {

    private ImageView iv_course;
    private View view_bg;
    private TextView tv_course_name;
    private ImageView iv_teacher_head;
    private TextView tv_teacher_name;
    private TextView tv_course_time;
    private TextView tv_count;

    /**
     * Formats dates as month and day in the device's default time zone, e.g. March 5 becomes
     * "03月05日". It is reused across binds of this holder.
     */
    private SimpleDateFormat dataFormatHeader = new SimpleDateFormat("MM月dd日");


    public ChapterTopViewHolder(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.home_item_course_top, parent);
    }

    @Override
    public void initView() {
        iv_course = itemView.findViewById(R.id.iv_course);
        view_bg = itemView.findViewById(R.id.view_bg);
        tv_course_name = itemView.findViewById(R.id.tv_course_name);
        iv_teacher_head = itemView.findViewById(R.id.iv_teacher_head);
        tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
        tv_course_time = itemView.findViewById(R.id.tv_course_time);
        tv_count = itemView.findViewById(R.id.tv_count);
    }

    @Override
    public void initData(PlanWrapper item, int position) {
        CourseDetailBean.CourseInfoDTO course = item.getCourseInfoDTO();
        TeacherInfo teacherInfo = item.getTeacherInfo();
        loadImage(course.getImgUrl(), iv_course);
        tv_course_name.setText(course.getCourseName());
        // These are exact matches on two course names; any other name falls to the default
        // background. Every branch sets a background, so a recycled view never keeps the previous
        // course's color.
        if ("练笔表达素材积累课".equals(course.getCourseName())) {//作文课  样式区分
            view_bg.setBackgroundResource(R.drawable.home_course_bg_green);
        } else if ("演讲口才技巧课".equals(course.getCourseName())) {
            view_bg.setBackgroundResource(R.drawable.home_course_bg_blue);
        } else {
            view_bg.setBackgroundResource(R.drawable.home_course_bg_default);
        }
        // Both times are seconds held as strings, so they are multiplied by 1000. A null or
        // non-numeric value clears tv_course_time so the recycled view shows no stale date range.
        try {
            String startTime = dataFormatHeader.format(new Date(Long.parseLong(course.getFirstPlanStime()) * 1000));
            String endTime = dataFormatHeader.format(new Date(Long.parseLong(course.getFinalPlanEtime()) * 1000));
            tv_course_time.setText(startTime + "-" + endTime);
        } catch (Exception e) {
            e.printStackTrace();
            tv_course_time.setText("");
        }
        // Uses the header's plan count; with 12 plans it shows "讲次列表 · 共12讲".
        tv_count.setText("讲次列表 · 共" + item.getLocalPlanCount() + "讲");
        tv_teacher_name.setText(teacherInfo.getName());
        loadImage(teacherInfo.getAvatar(), iv_teacher_head);

        // Loads the teacher avatar cropped to a circle, with an oval shape as both placeholder and
        // error image.
        ImageLoader.with(mContext)
                .load(teacherInfo.getAvatar())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.shape_oval_33878e9a).error(R.drawable.shape_oval_33878e9a).asCircle()
                .into(iv_teacher_head);

    }

    /**
     * Loads an image center-cropped, with a rectangular shape shown while it loads and when it
     * fails.
     */
    private void loadImage(String url, ImageView imageView) {
        SingleConfig.ConfigBuilder builder = ImageLoader.with(mContext)
                .placeHolder(R.drawable.shape_rec_top_d8d8d8)
                .error(R.drawable.shape_rec_top_d8d8d8);
        builder.load(url);
        builder
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .into(imageView);
    }
}
