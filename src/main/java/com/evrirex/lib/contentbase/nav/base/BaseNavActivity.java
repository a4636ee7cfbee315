package com.evrirex.lib.contentbase.nav.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.widget.navigation.IBaseBottomItem;
import com.evrirex.lib.frameutils.screen.XesBarUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航页：子类给出布局、导航栏和页面容器的 id，在 init 里 setBottomItems。
 * 每项的页面按 BottomItemEntity 的 Fragment 类名创建，切换时显示当前页、隐藏其它页。
 */
public abstract class BaseNavActivity<SVM extends BaseSharedViewModel> extends XesBaseActivity {
    protected SVM mSharedViewModel;
    private final List<IBaseBottomItem> bottomItems = new ArrayList<>();
    private int currentKey = -1;

    protected abstract int provideLayoutResId();

    protected abstract int provideBottomNavigationId();

    /** 页面容器 */
    protected abstract int provideViewPagerId();

    protected abstract boolean provideIsDefaultStatusTextDark();

    public abstract void onTabClicked(int key, IBaseBottomItem item);

    protected abstract void init();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(provideLayoutResId());
        XesBarUtils.setLightStatusBar(this, provideIsDefaultStatusTextDark());
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Class<SVM> cls = (Class<SVM>) ((ParameterizedType) type).getActualTypeArguments()[0];
            mSharedViewModel = new ViewModelProvider(this).get(cls);
        }
        init();
    }

    protected void setBottomItems(List<IBaseBottomItem> items) {
        bottomItems.clear();
        bottomItems.addAll(items);
        ViewGroup navigation = findViewById(provideBottomNavigationId());
        navigation.removeAllViews();
        for (final IBaseBottomItem item : items) {
            View view = item.getView();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentPageByKey(item.getEntity().getKey());
                    onTabClicked(item.getEntity().getKey(), item);
                }
            });
            navigation.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** 显示 key 对应的页面，页面第一次显示时创建 */
    protected void setCurrentPageByKey(int key) {
        if (key == currentKey) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (IBaseBottomItem item : bottomItems) {
            String tag = "nav_" + item.getEntity().getKey();
            Fragment fragment = manager.findFragmentByTag(tag);
            boolean current = item.getEntity().getKey() == key;
            item.setChecked(current);
            if (current) {
                if (fragment == null) {
                    fragment = manager.getFragmentFactory().instantiate(getClassLoader(), item.getEntity().getFragmentClass());
                    transaction.add(provideViewPagerId(), fragment, tag);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        currentKey = key;
    }
}
