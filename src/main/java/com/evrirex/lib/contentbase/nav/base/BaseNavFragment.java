package com.evrirex.lib.contentbase.nav.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.xrs.bury.xrsbury.XrsBury;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 导航页的 tab 页：SVM 取自所在 Activity（共用），VM 属于本页。子类给出布局并在 init 里取 View。
 * needAutoPvBury 为 true 时在 onResume/onPause 自动记录页面进出。
 */
public abstract class BaseNavFragment<SVM extends BaseSharedViewModel, VM extends BaseFragmentViewModel> extends Fragment {
    protected SVM mSharedViewModel;
    protected VM mViewModel;

    protected abstract int getLayoutId();

    protected abstract void init(View rootView);

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            mSharedViewModel = new ViewModelProvider(requireActivity()).get((Class<SVM>) args[0]);
            mViewModel = new ViewModelProvider(this).get((Class<VM>) args[1]);
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        init(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needAutoPvBury()) {
            XrsBury.basePvBury(null, getClass().getName(), 0, 1, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (needAutoPvBury()) {
            XrsBury.basePvBury(null, getClass().getName(), 0, -1, null);
        }
    }

    protected boolean needAutoPvBury() {
        return true;
    }
}
