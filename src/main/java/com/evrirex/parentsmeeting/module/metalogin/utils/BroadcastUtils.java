package com.evrirex.parentsmeeting.module.metalogin.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 登录状态的应用内广播
 */
public class BroadcastUtils {
    public static final String ACTION_LOGIN = "com.evrirex.next.action.LOGIN";

    public static void sendLoginBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(context.getPackageName()));
    }
}
