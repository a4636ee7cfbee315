package com.evrirex.meta.modules.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 半身直播消息列表：一段时间没有新消息后，各行淡出，全部淡出后通知监听者
 */
public class HalfBodyLiveMsgRecycelView extends RecyclerView {
    /** 最后一条消息显示多久后开始淡出 */
    private static final long FADE_DELAY = 10000L;
    private static final long FADE_DURATION = 1000L;

    private ItemFadeAnimListener mItemFadeAnimListener;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            restartFade();
        }
    };

    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() == 0) {
                return;
            }
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (mItemFadeAnimListener != null) {
                        mItemFadeAnimListener.onAllItemFadeOut();
                    }
                    setAlpha(1f);
                }
            }).start();
        }
    };

    public HalfBodyLiveMsgRecycelView(Context context) {
        super(context);
    }

    public HalfBodyLiveMsgRecycelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    private void restartFade() {
        animate().cancel();
        setAlpha(1f);
        removeCallbacks(mFadeRunnable);
        postDelayed(mFadeRunnable, FADE_DELAY);
    }

    public void setItemFadeAnimListener(ItemFadeAnimListener listener) {
        mItemFadeAnimListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFadeRunnable);
    }

    public interface ItemFadeAnimListener {
        void onAllItemFadeOut();
    }
}
