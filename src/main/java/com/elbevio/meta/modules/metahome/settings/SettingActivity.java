/*
 * Shows one of several settings screens as a list, picked by an int intent extra that sets the
 * title, the rows, the row click handling and whether the logout button appears. Rows come from
 * ItemDataFactory and clicks go to a listener from ItemActionFactory; both receive the same
 * DataObservable that the activity creates. On each resume of the main or account screen, it
 * fetches the user's account safety info and broadcasts phone and password menu changes, plus a
 * refresh, through that observable. The inner UIDataObserver turns those broadcasts into
 * RecyclerView updates. Page-view events go out on resume and pause, and the observable is emptied
 * and dropped on destroy.
 */
package com.elbevio.meta.modules.metahome.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.elbevio.meta.modules.metahome.R;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.elbevio.meta.modules.metahome.settings.factory.ItemActionFactory;
import com.elbevio.meta.modules.metahome.settings.factory.ItemDataFactory;
import com.elbevio.meta.modules.metahome.settings.item.OnItemActionClickListener;
import com.elbevio.meta.modules.metahome.settings.item.RSettingCenterTextItem;
import com.elbevio.meta.modules.metahome.settings.item.RSettingGapItem;
import com.elbevio.meta.modules.metahome.settings.item.RSettingGapLineItem;
import com.elbevio.meta.modules.metahome.settings.item.RSettingLeftTextArrowItem;
import com.elbevio.meta.modules.metahome.settings.item.RSettingLeftTextRightTextArrowItem;
import com.elbevio.meta.modules.metahome.settings.item.RSettingLeftTextRightTextItem;
import com.elbevio.meta.modules.metahome.utils.PersonalsUtil;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesActivity;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.widget.SettingTitleBar;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.List;

/**
 * <p>设置页</p>
 */
public class SettingActivity extends XesActivity {

    /**
     * Page names passed to XrsBury for the page-view events sent in onResume and onPause.
     */
    private static final String SETTING_PAGE = "SettingPage";
    private static final String ACCOUNT_SECURITY_PAGE = "AccountSecurityPage";
    private RecyclerView rvList;
    private TextView tv_item_logout;
    private SettingTitleBar stbTitle;

    /**
     * Shared with the item factories and the account-info callback. It is null before initData and
     * after onDestroy, which is why the callback checks it before each notify.
     */
    private DataObservable dataObservable;
    private int role;
    /**
     * 设置页分类type
     */
    private int settingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView must run first because it reads settingType from the intent, and initData
        // builds the rows and the click listener from that value.
        initView();
        initData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page-view event (-1) for type 0 or for the account screen, and any other type
        // sends nothing. When the activity is opened through start(), the extra is absent, so
        // settingType is TYPE_SETTINGS_MAIN (1), not 0.
        if (settingType == 0) {
            XrsBury.basePvBury(null, SETTING_PAGE, 0, -1, null);
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            XrsBury.basePvBury(null, ACCOUNT_SECURITY_PAGE, 0, -1, null);
        }
    }

    private void initView() {
        // Falls back to TYPE_SETTINGS_MAIN when the intent carries no such extra, as happens with
        // start().
        settingType = getIntent().getIntExtra(SettingsConstants.KEY_SETTING_TYPE, SettingsConstants.SettingType.TYPE_SETTINGS_MAIN);
        stbTitle = findViewById(R.id.stb_title);
        rvList = findViewById(R.id.rv_settings_list);
        tv_item_logout = findViewById(R.id.tv_item_logout);
        tv_item_logout.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The logout flow itself is handled by ItemActionFactory, with this activity as
                // the context.
                ItemActionFactory.handleLogout(SettingActivity.this);
            }
        });
        // Logout is shown only on the main screen and only when the user is already logged in. The
        // check runs once here, so a login change during the activity's life does not toggle it.
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_MAIN) {
            if (AppBll.getInstance().isAlreadyLogin()) {
                tv_item_logout.setVisibility(View.VISIBLE);
            } else {
                tv_item_logout.setVisibility(View.GONE);
            }
        } else {
            tv_item_logout.setVisibility(View.GONE);
        }
        initTitle();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        String title;
        // For example, TYPE_SETTINGS_NET (2) gives the network-settings title, while
        // TYPE_SETTINGS_MAIN or any unknown value falls through to the plain settings title.
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            title = "帐号与安全";
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_COMMON) {
            title = "通用设置";
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_NET) {
            title = "网络设置";
        } else {
            title = "设置";
        }
        stbTitle.setCenterTitle(title);
    }

    /**
     * 初始化数据的展示逻辑
     */
    private void initData() {
        dataObservable = new DataObservable();
        // The activity's own observer is registered before the factories receive the observable,
        // so it is already listening when they or the account callback notify.
        dataObservable.registerObserver(new UIDataObserver());

        // Passed to ItemDataFactory so that the row list can depend on whether the device is a
        // tablet.
        boolean isPad = DeviceUtils.isTablet(this);
        // 初始化列表data
        List<ItemEntity> entities = ItemDataFactory.getSettingsByType(settingType, dataObservable, isPad);
        // One listener is shared by every clickable row delegate, while the two gap delegates get
        // none.
        OnItemActionClickListener onItemActionClickListener = ItemActionFactory.getActionListenerBySettingType(this, settingType, dataObservable);

        // The entities list is the data that UIDataObserver later refreshes, either by position or
        // in full.
        RCommonAdapter adapter = new RCommonAdapter<>(this, entities);
        // 注册
        adapter.addItemViewDelegate(new RSettingLeftTextRightTextArrowItem().
                setOnItemActionClickListener(onItemActionClickListener));
        adapter.addItemViewDelegate(new RSettingLeftTextRightTextItem().
                setOnItemActionClickListener(onItemActionClickListener));
        adapter.addItemViewDelegate(new RSettingCenterTextItem().
                setOnItemActionClickListener(onItemActionClickListener));
        adapter.addItemViewDelegate(new RSettingGapItem());
        adapter.addItemViewDelegate(new RSettingLeftTextArrowItem().
                setOnItemActionClickListener(onItemActionClickListener));
        adapter.addItemViewDelegate(new RSettingGapLineItem());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the account safety info on every resume, so the phone and password
        // notifications are sent again each time the screen comes back.
        registerTalAccUser();
        // onResume sends 1 and onPause sends -1 for the same page name, so both branch sets must
        // match.
        if (settingType == 0) {
            XrsBury.basePvBury(null, SETTING_PAGE, 0, 1, null);
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            XrsBury.basePvBury(null, ACCOUNT_SECURITY_PAGE, 0, 1, null);
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        // Sets a white status bar and enables status bar handling.
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
        statusBarConfig.setEnableStatusBar(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second call harmless. Clearing the observers and dropping the
        // reference makes a late account-info response skip all of its notifications.
        if (dataObservable != null) {
            dataObservable.unregisterAll();// 清除所有
            dataObservable = null;
        }
    }

    /**
     * 启动设置页
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // No setting-type extra is added, so the screen opens as TYPE_SETTINGS_MAIN.
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置数据变化的被观察者，将变化分发给所有观察者
     */
    public static class DataObservable extends Observable<AbsDataObserver> {

        /**
         * Each notify method calls the matching callback on every registered observer, in
         * registration order and on the calling thread. None of them catches exceptions, so a
         * throwing observer stops the rest.
         */
        public void notifyDataChanged(int position, ItemEntity itemEntity) {
            for (AbsDataObserver observer : mObservers) {
                observer.onDataChanged(position, itemEntity);
            }
        }

        public void notifyPhoneNumChanged(String title, String phoneNum) {
            for (AbsDataObserver observer : mObservers) {
                observer.onPhoneNumChanged(title, phoneNum);
            }
        }

        public void notifyPwdChanged(String title, String phoneNum, int mode) {
            for (AbsDataObserver observer : mObservers) {
                observer.onPwdChanged(title, phoneNum, mode);
            }
        }

        public void notifyUIChanged() {
            for (AbsDataObserver observer : mObservers) {
                observer.onUIChanged();
            }
        }

        public void notifyRoleChange(String roleName) {
            for (AbsDataObserver observer : mObservers) {
                observer.onRoleChange(roleName);
            }
        }


    }

    /**
     * 数据观察
     */
    public static abstract class AbsDataObserver {

        /**
         * 数据改变
         *
         * @param position   位置
         * @param itemEntity entity
         */
        protected abstract void onDataChanged(int position, ItemEntity itemEntity);

        /**
         * 观察更换手机号数据的变化，所对应的menu title，和描述文本的改变
         *
         * @param menuTitle   菜单title
         * @param phoneTextId 手机号文本Id
         */
        protected abstract void onPhoneNumChanged(String menuTitle, String phoneTextId);

        /**
         * 观察密码是否设置的变化，所对应菜单title，描述文本，所对应菜单状态 1 修改 2 设置
         *
         * @param menuTitle   菜单title
         * @param phoneTextId 手机号id
         * @param mode        是否设置密码 {@link com.elbevio.meta.modules.metahome.settings.SettingsConstants.Mode}
         */
        protected abstract void onPwdChanged(String menuTitle, String phoneTextId, int mode);

        /**
         * UI改变的通知
         */
        protected abstract void onUIChanged();

        /**
         * 角色切换成功
         *
         * @param roleName 角色名称 学生/老师
         */
        public abstract void onRoleChange(String roleName);
    }

    /**
     * Non-static so that it can reach the activity's rvList. Only the item and whole-list
     * notifications do anything here; the phone, password and role callbacks are empty.
     */
    class UIDataObserver extends AbsDataObserver {

        @Override
        public void onRoleChange(String roleName) {
        }

        @Override
        protected void onDataChanged(int position, ItemEntity itemEntity) {
            // Guards against a notification that arrives before initData has set the adapter.
            if (rvList != null && rvList.getAdapter() != null) {
                // Rebinds only the row at position; for example, 3 rebinds the fourth entity.
                rvList.getAdapter().notifyItemChanged(position);
            }
        }


        @Override
        protected void onPhoneNumChanged(String menuTitle, String phoneTextId) {
        }

        @Override
        protected void onPwdChanged(String menuTitle, String phoneTextId, int mode) {
        }

        @Override
        protected void onUIChanged() {
            if (rvList != null && rvList.getAdapter() != null) {
                // Rebinds every row. The account callback triggers this after each phone or
                // password notice, so it can run up to twice per response.
                rvList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * All five callbacks are empty, so an instance ignores every notification, and a subclass can
     * override only the ones it needs.
     */
    public static class SettingDataObserver extends AbsDataObserver {
        @Override
        protected void onDataChanged(int position, ItemEntity itemEntity) {

        }

        @Override
        protected void onPhoneNumChanged(String menuTitle, String phoneTextId) {

        }

        @Override
        protected void onPwdChanged(String menuTitle, String phoneTextId, int mode) {

        }

        @Override
        protected void onUIChanged() {

        }

        @Override
        public void onRoleChange(String roleName) {

        }
    }


    private void registerTalAccUser() {
        // Only the main and account screens make this request; the network and common screens skip
        // it.
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT || settingType == SettingsConstants.SettingType.TYPE_SETTINGS_MAIN) {
            // The SDK is initialised before its request API is fetched.
            LoginTalAccUtils.initTalAccSDK();
            TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
                @Override
                public void onSuccess(TalAccResp.SafeInfoResp response) {
                    // A null response leaves the rows unchanged.
                    if (response == null) {
                        return;
                    }
                    String menuTitle;
                    // Stays null unless a real phone number came back, and is also passed along
                    // with the password notice.
                    String phoneTextId = null;
                    // An empty phone sends no phone notice. "0" yields the bind title with a
                    // go-bind text, and any other value is passed through
                    // PersonalsUtil.removePhoneCode and shown under the change-phone title.
                    if (!TextUtils.isEmpty(response.phone)) {
                        if ("0".equals(response.phone)) {
                            menuTitle = "绑定手机";
                            if (dataObservable != null) {
                                dataObservable.notifyPhoneNumChanged(menuTitle, "去绑定");
                                dataObservable.notifyUIChanged();
                            }
                        } else {
                            menuTitle = "修改手机";
                            phoneTextId = PersonalsUtil.removePhoneCode(response.phone);
                            if (dataObservable != null) {
                                dataObservable.notifyPhoneNumChanged(menuTitle, phoneTextId);
                                dataObservable.notifyUIChanged();
                            }
                        }
                    }
                    // "1" maps to Mode.HAVE_PASSWORD with the change-password title, any other
                    // non-empty value maps to DO_NOT_HAVE_PASSWORD with the set-password title,
                    // and an empty value sends nothing. For example, phone "0" with password "1"
                    // sends the bind notice, a refresh, the password notice with phoneTextId null,
                    // and a second refresh.
                    if (!TextUtils.isEmpty(response.password)) {
                        if ("1".equals(response.password)) {
                            // 修改密码
                            String pwdMenuTitle = "修改密码";
                            if (dataObservable != null) {
                                dataObservable.notifyPwdChanged(pwdMenuTitle, phoneTextId, SettingsConstants.Mode.HAVE_PASSWORD);
                                dataObservable.notifyUIChanged();
                            }
                        } else {
                            String pwdMenuTitle = "设置密码";
                            if (dataObservable != null) {
                                dataObservable.notifyPwdChanged(pwdMenuTitle, phoneTextId, SettingsConstants.Mode.DO_NOT_HAVE_PASSWORD);
                                dataObservable.notifyUIChanged();
                            }
                        }
                    }
                }

            });
        }

    }
}
