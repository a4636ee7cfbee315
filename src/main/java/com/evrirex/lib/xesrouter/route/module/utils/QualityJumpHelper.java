/*
 * Opens a deep link and, when no app can take it, offers to send the user to an app store instead.
 * jump tries the router URI first, and only if startActivity throws does showDialog build a
 * confirm dialog. Its confirm button opens the store URI and its cancel button dismisses the
 * dialog. The dialog's appearance is recorded as an analytics event that carries the router.
 */
package com.evrirex.lib.xesrouter.route.module.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class QualityJumpHelper {
    private QualityJumpHelper() {}


    public static void showDialog(final Context context, String content, String router, final String store) {
        final ConfirmAlertDialog verifyDialog = new ConfirmAlertDialog(context, ContextManager.getApplication(), false,
                2);
        verifyDialog.initInfo("提示", content).setVerifyShowText("打开App");
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMarket(context, store);
            }
        });
        verifyDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyDialog.cancelDialog();
            }
        });
        verifyDialog.showDialog();
        //打点
        Map<String, String> params = new HashMap<>(1);
        // The event is sent after the dialog is shown, with the router under the key "schema"; a
        // failure in the analytics call is printed and ignored.
        params.put("schema", router);
        try {
            XrsBury.showBury4id("show_03_92_015", params);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 跳转到应用市场
     * @param context
     * @param store
     */
    private static void jumpToMarket(Context context, String store) {
        // A store URI that no app can handle throws here and is only printed; the confirm listener
        // does not dismiss the dialog, so the user stays on it.
        try {
            /* 启动应用市场 */
            Intent mIntent = new Intent("android.intent.action.VIEW");
            mIntent.setData(Uri.parse(store));
            context.startActivity(mIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 跳转到下载app
     * @param activity
     * @param content 提示内容
     * @param router 路由
     * @param store market路由
     */
    public static void jump(final Activity activity, String content, String router,String store) {
        try {
            // ActivityNotFoundException, raised when nothing handles the router's scheme, is one
            // way into the catch; any exception from the launch leads to the dialog.
            Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(router));
            activity.startActivity(mIntent);

        } catch (Exception exception) {
            showDialog(activity, content, router,store);
        }
    }
}
