/*
 * Adapter for the half-screen chat list of LiveMsgEntity items, optionally shown in reverse so the
 * last list entry sits at position 0. Audio-card messages get their own layout; every holder
 * shares the same colour arrays and icon map, and each bind passes the adapter's current line
 * limit and available height with the entry.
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
public class HalfMsgAdapter extends RecyclerView.Adapter<HalfMsgHolder> {

    /**
     * When true, position p maps to list index size-1-p, so with five messages position 0 shows
     * index 4; getItemViewType and onBindViewHolder must apply the same mapping.
     */
    private boolean isReverse = true;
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

    /**
     * 高度
     */
    private int lineMaxHeight;

    /**
     * 音频消息类型
     */
    public static final int AUDIO_CARD_TYPE = 100;

    /**
     * Integer.MAX_VALUE means no explicit limit, so the holder derives one from lineMaxHeight
     * instead.
     */
    private int mItemLineCount = Integer.MAX_VALUE;

    public void setItemLineCount(int maxLine) {
        this.mItemLineCount = maxLine;
    }

    public HalfMsgAdapter(List<LiveMsgEntity> data, int[] nameColors, int[] msgColors, Map<Integer, Integer> icons, boolean isReverse) {
        this.mData = data;
        this.nameColors = nameColors;
        this.msgColors = msgColors;
        this.mIcons = icons;
        this.isReverse = isReverse;
    }

    @Override
    public int getItemViewType(int position) {
        int type = mData.get(isReverse ? mData.size() - 1 - position : position).getType();
        // 音频消息
        if (type == AUDIO_CARD_TYPE) {
            return AUDIO_CARD_TYPE;
        }
        // Every non-audio type shares the default view type and therefore one layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public HalfMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AUDIO_CARD_TYPE) {
            msgColors[0] = 0xFFD6FA05;
            return new HalfMsgHolder(View.inflate(parent.getContext(), R.layout.item_livebusiness_half_audio_msg, null),
                    viewType, nameColors, msgColors, mIcons);
        } else {
            return new HalfMsgHolder(View.inflate(parent.getContext(), R.layout.item_livebusiness_half_msg, null),
                    viewType, nameColors, msgColors, mIcons);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HalfMsgHolder holder, int position) {
        int pos = isReverse ? mData.size() - 1 - position : position;
        holder.bindData(lineMaxHeight, mItemLineCount, mData.get(pos));
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void setLineMaxheight(int maxheight) {
        lineMaxHeight = maxheight;
    }
}
