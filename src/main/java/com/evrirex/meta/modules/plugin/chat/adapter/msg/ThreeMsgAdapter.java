/*
 * Adapter for a chat list of LiveMsgEntity items in list order with one layout; each
 * ThreeMsgHolder shares the same colour arrays and icon map and is bound to the entry at its
 * position.
 */
package com.evrirex.meta.modules.plugin.chat.adapter.msg;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbevio.meta.modules.metalivebusiness.R;
import com.evrirex.meta.modules.plugin.chat.entity.LiveMsgEntity;

import java.util.List;
import java.util.Map;

/**
 * 功能：竖屏-消息 适配器
 */
public class ThreeMsgAdapter extends RecyclerView.Adapter<ThreeMsgHolder> {

    /**
     * 消息数据
     */
    List<LiveMsgEntity> mData;

    /**
     * 昵称颜色：我，老师，系统通知,连麦人
     */
    private int[] nameColors;

    /**
     * 消息内容颜色：我，别人，连麦人
     */
    private int[] msgColors;

    /**
     * 标签 icon
     */
    private Map<Integer, Integer> mIcons;


    public ThreeMsgAdapter(List<LiveMsgEntity> data, int[] nameColors, int[] msgColors, Map<Integer, Integer> icons) {
        this.mData = data;
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcons = icons;
    }

    @NonNull
    @Override
    public ThreeMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThreeMsgHolder(View.inflate(parent.getContext(), R.layout.live_business_item_livemsg, null),
              nameColors, msgColors, mIcons);
    }

    @Override
    public void onBindViewHolder(@NonNull ThreeMsgHolder holder, int position) {
        // Position equals list index here, unlike the reversible half-screen adapter.
        holder.bindData(mData.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }
}
