/*
 * Renders the home list, using each CourseInfo's local type as its view type to choose a header,
 * course card or placeholder holder. The constructor turns screen height into two pixel sizes.
 * Placeholders fill the space under the header, and each card image is sized so the next card
 * still shows below it. The list is kept by reference and replaced through setData, which redraws
 * everything. The listener is handed to every holder, and the login placeholder's button calls
 * onGotoLogin directly.
 */
package com.elbevio.meta.modules.metahome.home;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.home.entity.CourseInfo;
import com.elbevio.meta.modules.metahome.home.holder.BaseViewHolder;
import com.elbevio.meta.modules.metahome.home.holder.CourseViewHolder;
import com.elbevio.meta.modules.metahome.home.holder.EmptyHolder;
import com.elbevio.meta.modules.metahome.home.holder.HeaderViewHolder;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;

import java.util.List;

import org.xutils.xutils.common.util.DensityUtil;

public class HomeListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Activity mContext;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes appear only after setData or another notify
     * call.
     */
    private List<CourseInfo> data;
    private OnItemClickListener listener;

    /**
     * Example, assuming dip2px gives 3 px per dp: a 2000 px screen with a 72 px status bar gives
     * 2000 - 474 - 90 - 72 = 1364, and imgHeight is 1364 - 471 - 264 = 629.
     */
    private final int remainingHeight;

    private int headHeight = DensityUtil.dip2px(158); //头部高度
    private int cardBottomHeight = DensityUtil.dip2px(157);  //课程卡片图片下面部分高度
    private int secondShowHeight = DensityUtil.dip2px(88);  //下一张卡片露出的高度
    private int dp_30 = DensityUtil.dip2px(30); //  第一个item距离顶部高度 30dp
    private int imgHeight;

    public HomeListAdapter(Activity mContext, OnItemClickListener listener, int statusBarHeight) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.listener = listener;
        //剩余高度 = 屏幕高度 - 头部高度 - 顶部间距 - 状态栏高度
        remainingHeight = XesScreenUtils.getScreenHeight() - headHeight - dp_30 - statusBarHeight;
        imgHeight = remainingHeight - cardBottomHeight - secondShowHeight;
        Log.d("HomeListAdapter---", "remainingHeight==" + remainingHeight + "===minNeedHeight==" + imgHeight);
    }

    /**
     * TYPE_ERR and any other unlisted type fall through to a CourseViewHolder.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == IType.TYPE_ITEM) {
            holder = new CourseViewHolder(mContext, parent);
        } else if (viewType == IType.TYPE_HEAD) {
            holder = new HeaderViewHolder(mContext, parent);
        } else if (viewType == IType.TYPE_LOGIN || viewType == IType.TYPE_EMPTY) {
            holder = new EmptyHolder(mContext, parent);
            // Sized to the height under the header, so one placeholder fills the visible list.
            holder.itemView.getLayoutParams().height = remainingHeight;
        } else {
            holder = new CourseViewHolder(mContext, parent);

        }
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.initData(data.get(position), position);
        if (getItemViewType(position) == IType.TYPE_HEAD) {
        } else if (getItemViewType(position) == IType.TYPE_ITEM) {
            CourseViewHolder itemHolder = (CourseViewHolder) holder;
            // A fixed image height keeps every card the same size whatever the image.
            itemHolder.iv_content.getLayoutParams().height = imgHeight;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();
            // Position 1 is the first course because position 0 is the head. The else resets the
            // margin that a recycled holder may still carry from position 1.
            if (position == 1) {
                params.topMargin = dp_30;
            } else {
                params.topMargin = 0;
            }
        } else if (getItemViewType(position) == IType.TYPE_LOGIN) {
            EmptyHolder itemHolder = (EmptyHolder) holder;
            itemHolder.iv_error.setBackgroundResource(R.drawable.icon_home_login);
            itemHolder.tv_error.setText(R.string.home_not_login_tip_info);
            itemHolder.tv_retry.setText(R.string.home_login_now);
            itemHolder.tv_retry.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (listener != null) {
                        listener.onGotoLogin();
                    }
                }
            });
        } else if (getItemViewType(position) == IType.TYPE_EMPTY) {
            EmptyHolder itemHolder = (EmptyHolder) holder;
            itemHolder.iv_error.setBackgroundResource(R.drawable.icon_home_empty);
            itemHolder.tv_error.setText("暂无课程");
            itemHolder.tv_retry.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Reads data without a null check; RecyclerView asks for types only at positions below
        // getItemCount, which is 0 while data is null.
        return data.get(position).getLocal_type();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<CourseInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<CourseInfo> getData() {
        return data;
    }

    /**
     * These values serve both as RecyclerView view types and as the local type stored on each
     * CourseInfo; TYPE_ERR has no holder of its own here.
     */
    public interface IType {

        int TYPE_ITEM = 0;
        int TYPE_HEAD = 1;
        int TYPE_EMPTY = 2;
        int TYPE_LOGIN = 3;
        int TYPE_ERR = 4;
    }

    /**
     * The adapter itself calls only onGotoLogin, and it passes the listener to every holder
     * through setListener.
     */
    public interface OnItemClickListener {

        void onSettingClick(View view);

        void onGotoLogin();

        void onItemClick(View view, CourseInfo item);

        void onGoToClass(View view, CourseInfo item);
    }
}
