/*
 * Builds the ordered row lists for the two settings screens. getSettingsByType dispatches on the
 * screen type. Each builder creates typed row entities, sets the actionType that ItemActionFactory
 * switches on, and collects the rows into a new ArrayList. Rows whose text depends on later data
 * get an anonymous SettingDataObserver that rewrites that row's own fields; it is registered with
 * the passed DataObservable only when that is non-null. The main list also changes with the login
 * state read from AppBll.
 */
package com.elbevio.meta.modules.metahome.settings.factory;

import com.elbevio.meta.modules.metahome.settings.SettingActivity;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemCenterTextEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemGapLineEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemLeftTextArrowEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemLeftTextRightTextArrowEntity;
import com.elbevio.meta.modules.metahome.settings.entity.ItemLeftTextRightTextEntity;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemDataFactory {
    /**
     * Returns null for any type other than the account or main screen, so callers must handle
     * null.
     */
    public static List<ItemEntity> getSettingsByType(int type, SettingActivity.DataObservable dataObservable, boolean isPad) {
        if (type == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            return settingsAccount(dataObservable);
        } else if (type == SettingsConstants.SettingType.TYPE_SETTINGS_MAIN) {
            return settings(dataObservable,isPad);
        }
        return null;
    }

    public static List<ItemEntity> settingsPersonalInformation() {
        return null;
    }

    public static List<ItemEntity> settings(SettingActivity.DataObservable dataObservable, boolean isPad) {
        //我的账号
        final ItemLeftTextRightTextArrowEntity accountItem = new ItemLeftTextRightTextArrowEntity("帐号与安全", "");
        accountItem.setActionType(SettingsConstants.ActionType.TYPE_TO_ACCOUNT);
        // The observer closes over accountItem, so a phone-number update rewrites this row's right
        // text in place without rebuilding the list.
        accountItem.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPhoneNumChanged(String menuTitle, String newPhoneNum) {
                accountItem.setRightText(newPhoneNum);
            }
        });
        // Without an observable, the observer is attached but never registered, and the right text
        // stays the empty string passed above.
        if (dataObservable != null) {
            dataObservable.registerObserver(accountItem.getDataObserver());
        }
        //分割线
        final ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();

        //关于
        final ItemLeftTextArrowEntity aboutItem = new ItemLeftTextArrowEntity("关于");
        aboutItem.setActionType(SettingsConstants.ActionType.TYPE_TO_ABOUT);

        //退出登录
        final ItemCenterTextEntity itemCenterTextEntity = new ItemCenterTextEntity("退出当前帐号");
        itemCenterTextEntity.setActionType(SettingsConstants.ActionType.TYPE_TO_LOGOUT);

        //个人信息
        final ItemLeftTextArrowEntity itemUserInfo = new ItemLeftTextArrowEntity("个人信息");
        itemUserInfo.setActionType(SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFORMATION);

        //个人信息收集清单
        final ItemLeftTextArrowEntity itemCollect = new ItemLeftTextArrowEntity("个人信息收集清单");
        itemCollect.setActionType(SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFO_COLLECTION);

        //第三方信息共享清单
        final ItemLeftTextArrowEntity itemInformation = new ItemLeftTextArrowEntity("第三方信息共享清单");
        itemInformation.setActionType(SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFO_SHARE);

        // A single gap-line object is added several times, so the list holds repeated references
        // to it, and any change to it applies at every gap position.
        List<ItemEntity> result = new ArrayList<>();
        // Logged in, the list is userInfo, gap, account, gap, then the shared tail of collect,
        // gap, information, gap, about: 9 entries. Logged out, it is that 5-entry tail plus a gap
        // and the TYPE_TO_TOURISTS row: 7 entries.
        if(AppBll.getInstance().isAlreadyLogin()) {
            //个人信息
            result.add(itemUserInfo);
            result.add(itemGapLineEntity);
            //普通设置
            result.add(accountItem);
            result.add(itemGapLineEntity);
        }

        result.add(itemCollect);
        result.add(itemGapLineEntity);

        result.add(itemInformation);
        result.add(itemGapLineEntity);

        result.add(aboutItem);

        if(!AppBll.getInstance().isAlreadyLogin()){
            // The right text is the device's Android ID, read once when the list is built.
            final ItemLeftTextRightTextEntity item = new ItemLeftTextRightTextEntity("游客码", XesDeviceInfoUtils.getAndroidID(BaseApplication.getContext()));
            // ItemActionFactory's listeners have no case labelled TYPE_TO_TOURISTS, so a click on
            // this row reaches their default branch.
            item.setActionType(SettingsConstants.ActionType.TYPE_TO_TOURISTS);
            result.add(itemGapLineEntity);
            result.add(item);
        }
        return result;
    }

    /**
     * Always returns six entries: the phone row, a gap, the password row, a gap, the close-account
     * row and a final gap.
     */
    public static List<ItemEntity> settingsAccount(SettingActivity.DataObservable dataObservable) {
        //手机号
        final ItemLeftTextRightTextArrowEntity modPhoneItem = new ItemLeftTextRightTextArrowEntity("修改手机", "去绑定");
        modPhoneItem.setActionType(SettingsConstants.ActionType.TYPE_TO_ACCOUNT_MOD_PHONE);
        // Until the first phone update, extra is null and the right text keeps the placeholder
        // passed to the constructor.
        modPhoneItem.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPhoneNumChanged(String menuTitle, String newPhoneNum) {
                // The left text takes the menu title, while the right text and extra take the new
                // phone number. Action 101 passes extra on as "hidePhone".
                modPhoneItem.setLeftText(menuTitle);
                modPhoneItem.setRightText(newPhoneNum);
                modPhoneItem.setExtra(newPhoneNum);
            }
        });
        if (dataObservable != null) {
            dataObservable.registerObserver(modPhoneItem.getDataObserver());
        }

        //分割线
        final ItemGapLineEntity itemGapLineEntity = new ItemGapLineEntity();
        //修改密码
        final ItemLeftTextArrowEntity modPwdItem = new ItemLeftTextArrowEntity("修改密码");
        modPwdItem.setActionType(SettingsConstants.ActionType.TYPE_TO_ACCOUNT_MOD_PWD);
        // The mode set here decides, in ItemActionFactory, whether a click opens the
        // verify-identity route with extra or the reset-password route; until this observer runs,
        // mode stays 0.
        modPwdItem.setDataObserver(new SettingActivity.SettingDataObserver() {
            @Override
            protected void onPwdChanged(String menuTitle, String extra, int mode) {
                modPwdItem.setLeftText(menuTitle);
                modPwdItem.setExtra(extra);
                modPwdItem.setMode(mode);
            }
        });
        // As with the phone row, a null observable leaves this observer unregistered, so mode and
        // extra keep their defaults.
        if (dataObservable != null) {
            dataObservable.registerObserver(modPwdItem.getDataObserver());
        }

        //注销帐号
        final ItemLeftTextArrowEntity closeAccountItem = new ItemLeftTextArrowEntity("注销帐号");
        // This row has no observer, and a click on it opens a fixed page.
        closeAccountItem.setActionType(SettingsConstants.ActionType.TYPE_TO_ACCOUNT_CLOSE);

        List<ItemEntity> result = new ArrayList<>();
        result.add(modPhoneItem);
        result.add(itemGapLineEntity);
        result.add(modPwdItem);
        result.add(itemGapLineEntity);
        result.add(closeAccountItem);
        result.add(itemGapLineEntity);
        return result;
    }
}
