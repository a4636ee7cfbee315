package com.evrirex.common.util;

import android.app.Activity;
import android.content.Intent;

import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录入口。登录流程结束后（不进首页时）倒序执行排队的任务。
 */
public class LoginEnter {
    private static final List<Runnable> TASK_LIST = new ArrayList<>();

    public static List<Runnable> getTaskList() {
        return TASK_LIST;
    }

    /**
     * @param openHome 登录后是否进首页
     * @param task     登录完成后执行，可为 null
     */
    public static void openLogin(Activity activity, boolean openHome, Runnable task) {
        if (task != null) {
            TASK_LIST.add(task);
        }
        try {
            Intent intent = new Intent(activity, Class.forName("com.evrirex.parentsmeeting.module.metalogin.view.impl.LoginActivity"));
            intent.putExtra("openHome", openHome);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            Loger.w("LoginEnter", "no login page", e);
        }
    }
}
