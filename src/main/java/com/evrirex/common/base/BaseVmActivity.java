package com.evrirex.common.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.xrs.bury.xrsbury.XrsBury;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 带 ViewModel 的页面基类：mViewModel 在 super.onCreate 里按子类声明的类型参数创建。
 * needAutoPvBury 为 true 时在 onResume/onPause 自动记录页面进出。
 */
public class BaseVmActivity<VM extends BaseViewModel> extends XesActivity {
    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(viewModelClass());
        startObserve();
    }

    /** 子类在这里观察 mViewModel 的数据 */
    public void startObserve() {
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelClass() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<VM>) arg;
                    }
                }
            }
        }
        return (Class<VM>) (Class<?>) BaseViewModel.class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needAutoPvBury()) {
            XrsBury.basePvBury(null, getClass().getName(), 0, 1, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needAutoPvBury()) {
            XrsBury.basePvBury(null, getClass().getName(), 0, -1, null);
        }
    }

    protected boolean needAutoPvBury() {
        return true;
    }
}
