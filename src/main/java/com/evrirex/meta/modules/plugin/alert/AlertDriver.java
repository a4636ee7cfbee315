/*
 * Shows and dismisses alert dialogs when the C# side sends messages, and reports button presses
 * back through UnityApiBridge. onUnityMessage turns the action string into a number, parses the
 * JSON params into RequestParams or RequestParamsAlert, and calls showDialog, showDialogAlert or
 * dismissDialog. Only dialogs opened by showDialog with a non-empty tag are kept, as weak
 * references in popDialogMap, so a later show or dismiss with that tag can close them. Each button
 * press sends a small JSON reply to C# under the action chosen for that request.
 */
package com.evrirex.meta.modules.plugin.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.elbevio.meta.modules.metaunity.util.UnityApiBridge;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.ui.dialog.LiveAlertDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框插件：处理C#发来的弹框显示和关闭请求，并把按钮点击结果回传给C#
 */
public class AlertDriver extends BaseLivePluginDriver {
    public final static String PLUGIN_NAME = "plugin.alert";

    private ILiveRoomProvider mLiveRoomProvider;

    /**
     * Dialog tag -> Dialog弱引用
     */
    private Map<String, WeakReference<Dialog>> popDialogMap = new HashMap<>();

    private Context mContext;

    public AlertDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        this.mContext = provider.getWeakRefContext().get();
        this.mLiveRoomProvider = provider;
        initialize();
    }

    /**
     * 初始化方法
     */
    private void initialize() {

    }

    /**
     * 生命周期：resume
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
    }

    /**
     * 生命周期：Activity结果回调了
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期：销毁
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Java事件 -> 内部
     */
    @Override
    public void onMessage(String action, String params) {

    }

    /**
     * C#事件 -> Java
     */
    @Override
    public void onUnityMessage(String action, String params) {
        super.onUnityMessage(action, params);
        int action_int;
        // Each known action string maps to a number that picks the handler; any other action gets
        // -1 and is ignored by the default branch.
        switch (action) {
            case "plugin.alert.showAlert":
                action_int = 0;
                break;
            case "api.dialog.show":
                action_int = 1;
                break;
            case "app.ui.alert":
                action_int = 2;
                break;
            case "api.dialog.dismiss":
                action_int = 3;
                break;
            default:
                action_int = -1;
        }
        switch(action_int) {
            case 0:
            try {
                // An exception from parsing or from building the dialog is logged with the raw
                // params and the message is dropped.
                RequestParams requestParams = GsonUtils.fromJson(params, RequestParams.class);
                // Replies go out as buss.alert.showAlert, not the incoming name; the
                // api.dialog.show branch below replies under its own name.
                showDialog("buss.alert.showAlert", requestParams);
            } catch (Exception e) {
                Loger.w(TAG, "参数异常，本次调用将忽略" + params, e);
                return;
            }
            break;
            case 1:
                try {
                    RequestParams requestParams = GsonUtils.fromJson(params, RequestParams.class);
                    showDialog("api.dialog.show", requestParams);
                } catch (Exception e) {
                    Loger.w(TAG, "参数异常，本次调用将忽略" + params, e);
                    return;
                }
                break;
            case 2:
                try {
                    // This action uses the RequestParamsAlert shape with a message and a button
                    // list, and replies under app.ui.alert.
                    RequestParamsAlert requestParamsAlert = GsonUtils.fromJson(params, RequestParamsAlert.class);
                    showDialogAlert(action, requestParamsAlert);
                } catch (Exception e) {
                    Loger.w(TAG, "参数异常，本次调用将忽略" + params, e);
                    return;
                }
                break;
            case 3:
                try {
                    RequestParams requestParams = GsonUtils.fromJson(params, RequestParams.class);
                    // A dismiss reads only the tag from the parsed params.
                    dismissDialog(requestParams.tag);
                } catch (Exception e) {
                    Loger.w(TAG, "参数异常，本次调用将忽略" + params, e);
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭弹框
     * @param tag 弹框Tag
     */
    private void dismissDialog(String tag) {
        // TextUtils.isEmpty covers null too, so a missing tag only logs a warning.
        if (!TextUtils.isEmpty(tag)) {
            // Removing first drops the entry even when the weak reference is already cleared;
            // entries leave the map only here and in showDialog, not on button clicks.
            WeakReference<Dialog> reference = popDialogMap.remove(tag);
            if (reference != null && reference.get() != null) {
                reference.get().dismiss();
            }
        } else {
            Loger.w("Dialog Tag为空，无法关闭.");
        }
    }

    /**
     * 显示弹框
     * @param action 回调Action
     * @param requestParams 参数
     */
    private void showDialog(final String action, final RequestParams requestParams) {
        // A show with a tag already in use closes the earlier dialog and drops its entry before
        // the new one is built.
        String tag = requestParams.tag;
        if (!TextUtils.isEmpty(tag)) {
            WeakReference<Dialog> weakDialog = popDialogMap.remove(tag);
            if (weakDialog != null && weakDialog.get() != null) {
                weakDialog.get().dismiss();
            }
        }

        int type;
        // The type given to LiveAlertDialog follows the texts present: no title gives 1, a title
        // without subTitle gives 5, both give 2; e.g. title "Quit?" with an empty subTitle yields
        // 5.
        if (TextUtils.isEmpty(requestParams.title)) {
            type = 1;
        } else if (TextUtils.isEmpty(requestParams.subTitle)) {
            type = 5;
        } else {
            type = 2;
        }
        LiveAlertDialog alertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(),
                ContextManager.getApplication(),
                false,
                type);
        alertDialog.initInfo(requestParams.title, requestParams.subTitle);
        alertDialog.setVerifyShowText(requestParams.confirmText);
        // Confirm replies status 1 plus the tag so C# can tell which dialog answered; a null tag
        // drops the key, since org.json's put removes a name given a null value.
        alertDialog.setVerifyBtnListener((View v) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 1);
                jsonObject.put("tag", requestParams.tag);
                UnityApiBridge.getInstance().nativeCallUnity(-1, action, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        alertDialog.setCancelShowText(requestParams.cancelText);
        // Cancel replies status 2 and, unlike confirm, sends no tag.
        alertDialog.setCancelBtnListener((View v) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", 2);
                UnityApiBridge.getInstance().nativeCallUnity(-1, action, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        alertDialog.showDialog();
        // The entry is stored after showing and only for a non-empty tag; the weak reference lets
        // the dialog be collected once nothing else holds it.
        if (!TextUtils.isEmpty(tag)) {
            popDialogMap.put(tag, new WeakReference<>(alertDialog));
        }
    }

    /**
     * 显示弹框
     * @param action 回调Action
     * @param requestParamsAlert 参数
     */
    private void showDialogAlert(final String action, final RequestParamsAlert requestParamsAlert) {
        // Button titles are taken by position, button[0] as confirm and button[1] as cancel; extra
        // buttons are ignored and a null or short array leaves titles empty.
        String confirm = "";
        String cancel = "";
        if (requestParamsAlert.button != null) {
            if (requestParamsAlert.button.length >= 1) {
                confirm = requestParamsAlert.button[0].title;
            }
            if (requestParamsAlert.button.length >= 2) {
                cancel = requestParamsAlert.button[1].title;
            }
        }

        // Type follows the title and the cancel text: title with cancel gives 2, title alone 4,
        // cancel without title 1, neither 3; e.g. title "Exit" with buttons [{"title":"OK"}]
        // leaves cancel empty, giving 4.
        int type;
        if (!TextUtils.isEmpty(requestParamsAlert.title)) {
            if (TextUtils.isEmpty(cancel)) {
                type = 4;
            } else {
                type = 2;
            }
        } else {
            if (!TextUtils.isEmpty(cancel)) {
                type = 1;
            } else {
                type = 3;
            }
        }

        LiveAlertDialog alertDialog = new LiveAlertDialog(mLiveRoomProvider.getWeakRefContext().get(),
                ContextManager.getApplication(),
                false,
                type);
        alertDialog.initInfo(requestParamsAlert.title, requestParamsAlert.message);
        // Empty button titles are not pushed to the dialog, unlike showDialog, which sets both
        // texts as given.
        if (!TextUtils.isEmpty(confirm)) {
            alertDialog.setVerifyShowText(confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            alertDialog.setCancelShowText(cancel);
        }
        // Replies carry only the pressed button's index, 0 for confirm and 1 for cancel, matching
        // positions in the request's button array.
        alertDialog.setVerifyBtnListener((View v) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buttonIndex", 0);
                UnityApiBridge.getInstance().nativeCallUnity(-1, action, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        alertDialog.setCancelBtnListener((View v) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buttonIndex", 1);
                UnityApiBridge.getInstance().nativeCallUnity(-1, action, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        // These dialogs are not put in popDialogMap, so api.dialog.dismiss cannot close them.
        alertDialog.showDialog();

    }

    /**
     * C# 显示参数
     */
    @Deprecated
    public static class RequestParams {
        String title;
        String subTitle;
        /**
         * tag ties a show to later dismiss requests and to replacement by a newer dialog with the
         * same tag.
         */
        String tag;
        String confirmText;
        String cancelText;
    }

    /**
     * C# Alert参数
     */
    public static class RequestParamsAlert {
        String title;
        String message;
        int style;
        /**
         * Starts as an empty array so a request without buttons reads as none; showDialogAlert
         * still checks for null.
         */
        RequestParamsAlertButton[] button = new RequestParamsAlertButton[0];
    }

    /**
     * C# Alert Button 参数
     */
    private static class RequestParamsAlertButton {
        String title;
    }


}
