/*
 * Builds the click listeners for settings rows. getActionListenerBySettingType picks one of two
 * listeners by screen type, and each listener switches on the clicked row's actionType to open an
 * activity, a web page or a router module. The main listener hands logout to handleLogout, which
 * asks for confirmation in a dialog. On confirm it clears web cookies and the login state and then
 * finishes the activity. Several branches also send a click event whose params hold the current
 * user's nickname and gender; the map is left empty when no user info exists.
 */
package com.elbevio.meta.modules.metahome.settings.factory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elbevio.meta.modules.metahome.about.AboutActivity;
import com.elbevio.meta.modules.metahome.settings.SettingActivity;
import com.elbevio.meta.modules.metahome.settings.SettingsConstants;
import com.elbevio.meta.modules.metahome.settings.entity.ItemEntity;
import com.elbevio.meta.modules.metahome.settings.item.OnItemActionClickListener;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.login.LogOutBroadcast;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class ItemActionFactory {
    /**
     * Only TYPE_SETTINGS_ACCOUNT gets the account listener; the main type and any other value fall
     * back to the main listener. Unlike ItemDataFactory.getSettingsByType, this method never
     * returns null.
     */
    public static OnItemActionClickListener getActionListenerBySettingType(Activity activity, int type, SettingActivity.DataObservable dataObservable) {
        if (type==SettingsConstants.SettingType.TYPE_SETTINGS_MAIN) {
            return action(activity, dataObservable);
        } else if (type==SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            return actionAccount(activity, dataObservable);
        }
        return action(activity, dataObservable);
    }

    /**
     * Each call returns a new listener that captures the activity, so the routes start from that
     * activity.
     */
    public static OnItemActionClickListener action(Activity activity, SettingActivity.DataObservable dataObservable) {
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(int position, ItemEntity itemEntity) {
                int actionType = itemEntity.getActionType();
                // This is read on every click, before the switch, so the event params reflect the
                // user at click time. It may be null, and then the events below are still sent,
                // with an empty map.
                MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                switch (actionType) {
                    case SettingsConstants.ActionType.TYPE_TO_ACCOUNT: {
                        Intent intent = new Intent(activity, SettingActivity.class);
                        // The type passed under "setting_type" is the same constant that both
                        // factories test for the account screen.
                        intent.putExtra("setting_type", SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT);
                        activity.startActivity(intent);
                        Map<String, String> params = new HashMap<>();
                        if(myUserInfoEntity!=null){
                            params.put("user_name",myUserInfoEntity.getNickName());
                            params.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
                        }
                        XrsBury.clickBury4id("click_34_06_001",params);
                        break;
                    }

                    case SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFO_SHARE: {
                        // Both info pages are built by appending a path to AppConfig.NEXT_HOST
                        // when the click happens.
                        String tipHost = AppConfig.NEXT_HOST + "/client/third/info";
                        BrowserActivity.openBrowser(activity, tipHost);
                        break;
                    }

                    case SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFO_COLLECTION:{
                        String collect = AppConfig.NEXT_HOST+"/client/personal/list";
                        BrowserActivity.openBrowser(activity,collect);
                        break;
                    }
                    case SettingsConstants.ActionType.TYPE_TO_ABOUT: {
                        Intent intent = new Intent(activity, AboutActivity.class);
                        activity.startActivity(intent);
                        Map<String, String> params = new HashMap<>();
                        if(myUserInfoEntity!=null){
                            params.put("user_name",myUserInfoEntity.getNickName());
                            params.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
                        }
                        XrsBury.clickBury4id("click_34_06_002",params);
                        break;
                    }
                    case SettingsConstants.ActionType.TYPE_TO_LOGOUT: {
                       // Logout goes through the confirmation dialog in handleLogout rather than
                       // logging out at once.
                       ItemActionFactory.handleLogout(activity);
                        break;
                    }
                    case SettingsConstants.ActionType.TYPE_TO_PERSONAL_INFORMATION:{
                        Bundle bundle = new Bundle();
                        // The routed module receives "from" set to 1; the account listener sends
                        // 2, 5 or 7 under the same key.
                        bundle.putInt("from",1);
                        EvriRexRouter.startModule(activity,"/login/settingInformationActivity",bundle);
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * The account-screen listener; unlike action(), it reads user info only in the close-account
     * branch.
     */
    private static OnItemActionClickListener actionAccount(Activity activity, SettingActivity.DataObservable dataObservable) {
        return new OnItemActionClickListener() {
            @Override
            public void onItemActionClick(int position, ItemEntity itemEntity) {

                switch (itemEntity.getActionType()) {
                    //去绑定
                    case SettingsConstants.ActionType.TYPE_TO_ACCOUNT_MOD_PHONE: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("from",2);
                        // extra holds the phone number last pushed by the phone row's observer in
                        // ItemDataFactory; before any update it is null, and the bundle then
                        // carries null under this key.
                        bundle.putString("hidePhone",itemEntity.getExtra());
                        EvriRexRouter.startModule(activity,"/fusionlogin/verifyIdentity",bundle);
                        break;
                    }
                    //修改密码
                    case SettingsConstants.ActionType.TYPE_TO_ACCOUNT_MOD_PWD: {
                        // mode comes from the password row's onPwdChanged observer in
                        // ItemDataFactory. A mode that matches neither constant makes this click
                        // do nothing.
                        if(itemEntity.getMode() == SettingsConstants.Mode.HAVE_PASSWORD){
                            Bundle bundle = new Bundle();
                            bundle.putInt("from",5);
                            bundle.putString("hidePhone",itemEntity.getExtra());
                            EvriRexRouter.startModule(activity,"/fusionlogin/verifyIdentity",bundle);
                        }
                        else if(itemEntity.getMode()==SettingsConstants.Mode.DO_NOT_HAVE_PASSWORD) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 7);
                            // This route receives only "from" 7 and no hidePhone value.
                            EvriRexRouter.startModule(activity, "/fusionlogin/resetpassword/xrsmodule", bundle);
                        }

                        break;
                    }
                    //注销帐号
                    case SettingsConstants.ActionType.TYPE_TO_ACCOUNT_CLOSE: {
                        Bundle bundle = new Bundle();
                        bundle.putString("url","https://static.example/light-live-fe-static/next/forgotPassword.html");
                        // The page opens through the router's browser module with its address
                        // under "url", whereas the main listener calls BrowserActivity.openBrowser
                        // directly.
                        EvriRexRouter.startModule(activity,"/module/Browser",bundle);
                        Map<String,String> params = new HashMap<>();
                        // This is fetched here because this listener, unlike action(), does not
                        // read user info before its switch.
                        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
                        if(myUserInfoEntity!=null){
                            params.put("user_name",myUserInfoEntity.getNickName());
                            params.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
                        }
                        XrsBury.clickBury4id("click_34_07_001",params);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };
    }

    /**
     * User info is read once, before the dialog opens, and that same snapshot feeds all three
     * events. click_34_06_003 is sent when the dialog is shown. click_34_06_004 is sent from
     * whichever button is pressed, with is_logout "1" on confirm and "0" on cancel, but only when
     * user info is non-null.
     */
    public static void handleLogout(Activity activity){
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false);
        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance
                // below, which otherwise throws IllegalStateException; the later sync call then
                // flushes the cookie changes.
                CookieSyncManager.createInstance(activity.getApplicationContext());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                // Session cookies are removed, and the cookie for AppConfig.HTTP_TOUCH_HOST is
                // overwritten with an empty string.
                cookieManager.removeSessionCookie();
                cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "");
                CookieSyncManager.getInstance().sync();
                XesMobAgent.chatServiceStatistical(2);
                DigitRedPointMsgManager.getInstance().clear();
                AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_EXIT);
                // The activity is finished only after loginOut returns, and the confirm event is
                // sent after that from the same callback.
                activity.finish();
                Map<String,String> map = new HashMap<>();
                if(myUserInfoEntity!=null){
                    map.put("user_name",myUserInfoEntity.getNickName());
                    map.put("is_logout","1");
                    map.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
                }
                XrsBury.clickBury4id("click_34_06_004",map);
            }
        });
        verifyCancelAlertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                Map<String,String> map = new HashMap<>();
                if(myUserInfoEntity!=null){
                    map.put("user_name",myUserInfoEntity.getNickName());
                    map.put("is_logout","0");
                    map.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
                }
                XrsBury.clickBury4id("click_34_06_004",map);
            }
        });
        verifyCancelAlertDialog.initInfo("确定要退出登录吗？", 100).showDialog();
        // This event records that the dialog opened, and it is sent regardless of which button the
        // user presses later.
        Map<String,String> map = new HashMap<>();
        if(myUserInfoEntity!=null){
            map.put("user_name",myUserInfoEntity.getNickName());
            map.put("user_gender",String.valueOf(myUserInfoEntity.getSex()));
        }
        XrsBury.clickBury4id("click_34_06_003",map);
    }
}
