package com.evrirex.common.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public class XesBaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
