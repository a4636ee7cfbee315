package com.evrirex.lib.xespermission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrirex.lib.log.Loger;

/**
 * 权限统计：记下应用申请的权限中已授予的个数
 */
public class XesPermission {
    public static void allPermissionStatistics(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            int granted = 0;
            int total = info.requestedPermissions == null ? 0 : info.requestedPermissions.length;
            for (int i = 0; i < total; i++) {
                if (context.checkSelfPermission(info.requestedPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
                    granted++;
                }
            }
            Loger.d("XesPermission", "granted " + granted + "/" + total);
        } catch (PackageManager.NameNotFoundException e) {
            Loger.w("XesPermission", "package not found", e);
        }
    }
}
