/*
 * Builds one course card on the home list from a CourseInfo: initView finds the views once, then
 * each initData call sets the action buttons, live tag, animation, cover, avatar, teacher name and
 * lesson count. The finish flag on CourseInfo decides first; otherwise the status on its
 * PlanInfoDTO chooses between the live, not-started and ended looks. Button taps act on that
 * status through the adapter's OnItemClickListener, while a tap on the whole card always goes to
 * onItemClick.
 */
package com.elbevio.meta.modules.metahome.home.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.home.HomeListAdapter;
import com.elbevio.meta.modules.metahome.home.HomePresenterImpl;
import com.elbevio.meta.modules.metahome.home.entity.CourseInfo;
import com.elbevio.meta.modules.metahome.home.entity.PlanInfoDTO;
import com.evrirex.common.util.NextDebugParamsManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

import java.text.SimpleDateFormat;

public class CourseViewHolder extends BaseViewHolder<CourseInfo, HomeListAdapter.OnItemClickListener> {

    private SimpleDateFormat dataFormatHeader = new SimpleDateFormat("MM月dd日");
    private SimpleDateFormat dataFormatStart = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dataFormatTailer = new SimpleDateFormat("-HH:mm");

    public TextView goCourseView;//去上课
    public TextView go2CourseBottom;//去上课2

    public ImageView iv_content;//课程封面
    public TextView courseNameTV;//课程名称
    public TextView teacherName;//老师姓名
    public TextView tvCourseNum;//课程课次
    public ImageView iv_teacher_head;//头像
    public TextView tv_status;//课程时长/状程状态
    private ConstraintLayout cl_live_tag;//正在直播标签
    private LottieAnimationView lottie_img;

    /**
     * Asset path of the Lottie animation played while a lesson is live; like the other initialized
     * fields, it is set only after BaseViewHolder's constructor has already run initView.
     */
    private String lottiePath = "live/liveing.json";

    public CourseViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.home_course_item_layout, parent);
    }

    @Override
    public void initView() {
        courseNameTV = itemView.findViewById(R.id.tv_courseName);
        cl_live_tag = itemView.findViewById(R.id.cl_live_tag);
        teacherName = itemView.findViewById(R.id.tv_teacher_name);
        tvCourseNum = itemView.findViewById(R.id.tv_courser_num);
        goCourseView = itemView.findViewById(R.id.go2Course);
        go2CourseBottom = itemView.findViewById(R.id.go2CourseBottom);
        iv_content = itemView.findViewById(R.id.iv_content);
        lottie_img = itemView.findViewById(R.id.lottie_img);
        tv_status = itemView.findViewById(R.id.tv_status);
        iv_teacher_head = itemView.findViewById(R.id.iv_teacher_head);
    }

    @Override
    public void initData(CourseInfo courseInfo, int position) {

        // Takes planInfo only when courseInfo exists, so the debug check below needs no null check
        // of courseInfo.
        final PlanInfoDTO planInfo = courseInfo != null ? courseInfo.getPlanInfo() : null;

        //设置是否允许进入教室(不作任何判断,直接放行)
        if (NextDebugParamsManager.getInstance().isAllowEnterCourse()
                && planInfo != null) {

            planInfo.setStatus(2);//课程进行中,按钮可操作
        }

        // An early return leaves every view with the values of the item this recycled holder
        // showed before.
        if (courseInfo == null || planInfo == null) {
            return;
        }

        // The status is read when the button is tapped, not when the card is bound; a value other
        // than 1, 2 or 3 makes the tap do nothing.
        OnUnDoubleClickListener onUnDoubleClickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                int status = planInfo.getStatus();


                switch (status) {
                    case 2://课程进行中
                        if (listener != null) {
                            listener.onGoToClass(v, courseInfo);
                        }
                        break;
                    case 1://未开课
                        XesToastUtils.showToast("课程未开始，敬请期待～");
                        break;
                    case 3://已结束
                        XesToastUtils.showToast("课程已结束");
                        break;
                }

            }
        };
        // Both buttons share this handler; each display branch below shows one of them and hides
        // the other.
        go2CourseBottom.setOnClickListener(onUnDoubleClickListener);
        goCourseView.setOnClickListener(onUnDoubleClickListener);

        if (courseInfo != null) {
            //是否完结
            if (courseInfo.getCourseStatus() == 1) {
                onSetGoBtnEnable(mContext.getString(R.string.course_end_str), false, courseInfo);
                cl_live_tag.setVisibility(View.GONE);
                if (lottie_img != null && lottie_img.isAnimating()) {
                    lottie_img.cancelAnimation();
                }
                go2CourseBottom.setVisibility(View.GONE);
                goCourseView.setVisibility(View.VISIBLE);
            } else {
                // A status outside 1 to 3 matches no case, so the buttons, tag and animation keep
                // their state from the previous bind.
                int status = planInfo.getStatus();
                Log.d("countItemRefresh", "=刷新=时长=status==" + status);
                switch (status) {
                    case 2://开课
                        // Only this case gives the buttons the enabled look; the label texts come
                        // from constants on HomePresenterImpl.
                        onSetGoBtnEnable(HomePresenterImpl.GO_CLASS, true, courseInfo);
                        cl_live_tag.setVisibility(View.VISIBLE);
                        tv_status.setTextColor(mContext.getColor(R.color.COLOR_2580FF));
                        tv_status.setText("正在直播");
                        // The static icon is set first; the animation is loaded and started only
                        // if none is already running, so a rebind of a live card does not restart
                        // it.
                        lottie_img.setImageResource(R.drawable.home_icon_alert);
                        if (lottie_img != null && !lottie_img.isAnimating()) {
                            lottie_img.setAnimation(lottiePath);
                            lottie_img.playAnimation();
                        }

                        go2CourseBottom.setVisibility(View.VISIBLE);
                        goCourseView.setVisibility(View.GONE);

                        break;
                    case 1://未开课
                        onSetGoBtnEnable(HomePresenterImpl.CLASS_NOT_START, false, courseInfo);
                        // Shows the plan's day text in grey in place of the live label.
                        tv_status.setText(planInfo.getDay());
                        tv_status.setTextColor(mContext.getColor(R.color.COLOR_999999));
                        cl_live_tag.setVisibility(View.VISIBLE);
                        lottie_img.setImageResource(R.drawable.home_icon_alert);
                        if (lottie_img != null && lottie_img.isAnimating()) {
                            lottie_img.cancelAnimation();
                        }
                        go2CourseBottom.setVisibility(View.VISIBLE);
                        goCourseView.setVisibility(View.GONE);

                        break;
                    case 3://已结束
                        onSetGoBtnEnable(mContext.getString(R.string.course_end_str), false, courseInfo);
                        cl_live_tag.setVisibility(View.GONE);
                        if (lottie_img != null && lottie_img.isAnimating()) {
                            lottie_img.cancelAnimation();
                        }
                        go2CourseBottom.setVisibility(View.GONE);
                        goCourseView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        //课程封面
        showCourseCover(courseInfo.getImgUrl(), iv_content);
        //头像
        loadAuthImg(courseInfo.getTeacherInfo().getAvatar(), iv_teacher_head);
        teacherName.setText(courseInfo.getTeacherInfo().getName());
        // With planCount 12 the label reads 共12讲; a null count is concatenated as the text null.
        tvCourseNum.setText("共" + courseInfo.getPlanCount() + "讲");

        //课程名称
        if (courseInfo != null) {
            courseNameTV.setText(courseInfo.getCourseName());
        }
    }


    /**
     * Sets the same label on both buttons, with a black background when enable is true and a grey
     * one when false; enable changes only the look, not whether the buttons respond. It also
     * replaces the whole card's click handler, which passes courseDto to onItemClick on every tap.
     */
    private void onSetGoBtnEnable(String btnName, boolean enable, CourseInfo courseDto) {
        goCourseView.setText(btnName);
        go2CourseBottom.setText(btnName);
        if (enable) {
            goCourseView.setBackgroundResource(R.drawable.shape_rec_radius20_black);//黑色背景
            go2CourseBottom.setBackgroundResource(R.drawable.shape_rec_radius20_black);//黑色
        } else {
            goCourseView.setBackgroundResource(R.drawable.shape_rec_radius20_33000000);//灰色背景
            go2CourseBottom.setBackgroundResource(R.drawable.shape_rec_radius20_33000000);//灰色
        }
        OnUnDoubleClickListener onUnDoubleClickListener = new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, courseDto);
                }
            }
        };
        itemView.setOnClickListener(onUnDoubleClickListener);
    }

    private void showCourseCover(String imageUrl, ImageView imageView) {
        // Only a non-empty URL of at least six characters is loaded; for example, a five-character
        // URL falls through to the grey placeholder shape.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() >= 6) {
            // The same top-rounded grey shape is passed as both the placeholder and the error
            // drawable.
            SingleConfig.ConfigBuilder load = ImageLoader.with(mContext)
                    .placeHolder(R.drawable.shape_rec_top_radius16_d8d8d8)
                    .error(R.drawable.shape_rec_top_radius16_d8d8d8);
            load.load(imageUrl);

            // Crops to fill and rounds only the top corners with radius 16; the success and
            // failure callbacks do nothing.
            load.scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(16, RoundedCornersTransformation.CornerType.TOP)
                    .into(imageView, new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable bitmap) {
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        } else {
            // FIT_XY stretches the placeholder shape to fill the whole image view.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.shape_rec_top_radius16_d8d8d8);
        }
    }

    private void loadAuthImg(String imageUrl, final ImageView teacherHeadImg) {
        // With no URL the builder gets no load call, only the centre crop, the circle clip and the
        // oval placeholder and error drawables.
        if (TextUtils.isEmpty(imageUrl)) {
            ImageLoader.with(mContext)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .asCircle()
                    .placeHolder(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_33878e9a)
                    .error(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_33878e9a)
                    .into(teacherHeadImg, new SingleConfig.BitmapListener() {

                        @Override
                        public void onSuccess(Drawable bitmap) {
                            // On success an oval background is set behind the circular avatar; the
                            // failure callback does nothing.
                            teacherHeadImg.setBackgroundResource(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_e0e1ef);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            // With a URL the image is loaded, centre-cropped and clipped to a circle, with the
            // same drawables and success handling as the empty case.
            ImageLoader.with(mContext)
                    .load(imageUrl)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .asCircle()
                    .placeHolder(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_33878e9a)
                    .error(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_33878e9a)
                    .into(teacherHeadImg, new SingleConfig.BitmapListener() {

                        @Override
                        public void onSuccess(Drawable bitmap) {
                            teacherHeadImg.setBackgroundResource(com.evrirex.parentsmeeting.base.R.drawable.shape_oval_e0e1ef);
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }
    }
}
