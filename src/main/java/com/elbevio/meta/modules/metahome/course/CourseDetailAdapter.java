/*
 * Feeds a RecyclerView from a list of PlanWrapper, picking the row layout from each item's local
 * type. ITEM_COURSE_TOP gets ChapterTopViewHolder, and every other value gets ChapterViewHolder.
 * Each holder receives the click listener when it is created and gets its item and position when
 * it is bound. The list is held by reference, so the owner changes it in place and then calls a
 * notify method.
 */
package com.elbevio.meta.modules.metahome.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metahome.course.bean.PlanWrapper;
import com.elbevio.meta.modules.metahome.course.holder.ChapterTopViewHolder;
import com.elbevio.meta.modules.metahome.course.holder.ChapterViewHolder;
import com.elbevio.meta.modules.metahome.home.holder.BaseViewHolder;

import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<PlanWrapper> mData;
    private final OnItemClickListener listener;
    private Context mContext;

    public CourseDetailAdapter(Context mActivity, List<PlanWrapper> planList, OnItemClickListener listener) {
        this.listener = listener;
        this.mData = planList;
        mContext = mActivity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case IType.ITEM_COURSE:
                viewHolder = new ChapterViewHolder(mContext, parent);
                break;
            case IType.ITEM_COURSE_TOP:
                viewHolder = new ChapterTopViewHolder(mContext, parent);
                break;
            default:
                viewHolder = new ChapterViewHolder(mContext, parent);
                break;
        }
        // The listener is attached once per created holder, not per bind, so reused holders keep
        // the same listener.
        viewHolder.setListener(listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.initData(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but getItemViewType and onBindViewHolder read the list
        // without that check.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must match IType for the intended layout; for example, a local type of 7 falls
        // to the default branch and gets a ChapterViewHolder.
        return mData.get(position).getLocal_type();
    }

    public interface IType {
        int ITEM_COURSE = 0;
        int ITEM_COURSE_TOP = 1;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, PlanWrapper data);

    }
}
