/*
 * Base RecyclerView holder: it inflates a layout, calls initView to find views, and binds items of
 * type T through initData, with a callback of type E kept in listener.
 */
package com.elbevio.meta.modules.metahome.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T,E>  extends RecyclerView.ViewHolder{

    public Context mContext;

    public E listener = null;

    public void setListener(E listener) {
        this.listener = listener;
    }

    /**
     * @param vid     布局ID
     * @param parent  父容器
     */
    public BaseViewHolder(Context context, int vid, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(vid, parent, false));
        mContext = context;
        // Runs before any subclass field initializers, so subclass fields set in initView must not
        // have initializers of their own.
        initView();
    }

    public void initView() {

    }

    public void initData(T data, int position) {

    }

}
