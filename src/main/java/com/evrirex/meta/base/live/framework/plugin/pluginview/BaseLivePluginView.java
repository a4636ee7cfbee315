/*
 * Base FrameLayout for plugin views that inflates its layout into itself during construction and
 * then runs the initViews and initData hooks. Subclasses supply a layout id either through the
 * constructor or through getLayoutId. A unity-control flag, together with isBlockBusinessControl,
 * decides whether setVisibility calls take effect.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseLivePluginView extends FrameLayout {
    /**
     * view 层级标记
     */
    public int viewLevelTag;
    protected int layoutId = 0;
    public Context mContext;
    private View RootView;
    public BaseLivePluginView.OnPagerViewClose pagerViewClose;

    /**
     * 标记是否统一控制显示，统一控制显示时 setVisibility 无效
     */
    private boolean mUnityControl = false;

    public abstract int getLayoutId();

    public BaseLivePluginView(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        inits();
    }

    public BaseLivePluginView(Context context, int layoutId) {
        super(context);
        this.mContext = context;
        this.layoutId = layoutId;
        inits();
    }

    public BaseLivePluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inits();

    }

    public BaseLivePluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inits();

    }

    /**
     * Runs from every constructor, so getLayoutId, initViews and initData execute before a
     * subclass constructor body and its field initializers, whose fields are still unset at that
     * point.
     */
    protected void inits() {
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        // With a non-null root, inflate attaches the layout as children and returns the root, so
        // RootView is this view itself.
        RootView = LayoutInflater.from(getContext()).inflate(layoutId, this);
        initViews();
        initData();
    }

    /**
     * 是否在统一控制显示时屏蔽 setVisibility
     */
    public boolean isBlockBusinessControl() {
        return true;
    }

    /**
     * 获取布局对象
     */
    public View getInflateView() {
        return RootView;
    }

    public void initViews() {

    }

    public void initData() {

    }

    public void setPagerClose(BaseLivePluginView.OnPagerViewClose pagerViewClose) {
        this.pagerViewClose = pagerViewClose;
    }

    public interface OnPagerViewClose {
        void onClose(BaseLivePluginView baseLivePluginView);
    }

    public boolean isUnityControl() {
        return mUnityControl;
    }

    public void setUnityControl(boolean unityControl) {
        this.mUnityControl = unityControl;
    }

    /**
     * 子类尽量不要直接调用此方法
     */
    @Override
    public void setVisibility(int visibility) {
        //【统一控制显示】的开关打开且屏蔽业务控制时，不改变可见性
        if (!isBlockBusinessControl() || !isUnityControl()) {
            // Skipped only when unity control is on and isBlockBusinessControl returns true, which
            // is its default; e.g. after setUnityControl(true) every call is ignored unless a
            // subclass returns false there.
            super.setVisibility(visibility);
        }
    }
}
