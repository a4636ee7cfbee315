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

    /**
     * 是否已有某类权限：201 摄像头，202 麦克风，205 存储
     */
    public static boolean checkPermissionHave(Context context, int code) {
        String permission;
        if (code == 201) {
            permission = android.Manifest.permission.CAMERA;
        } else if (code == 202) {
            permission = android.Manifest.permission.RECORD_AUDIO;
        } else if (code == 205) {
            permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            return false;
        }
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 是否已授予该权限 */
    public static boolean hasSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请某类权限（编码同 checkPermissionHave）：已有时不再申请；结果回到 Activity 的 onRequestPermissionsResult，请求码即 code
     */
    public static void checkCustomPermission(Context context, String rationale, ActivityPermissionCallback callback, int code) {
        String permission = code == 201 ? android.Manifest.permission.CAMERA : code == 202 ? android.Manifest.permission.RECORD_AUDIO
                : code == 205 ? android.Manifest.permission.WRITE_EXTERNAL_STORAGE : null;
        if (permission == null || checkPermissionHave(context, code) || !(context instanceof android.app.Activity)) {
            return;
        }
        Loger.d("XesPermission", rationale);
        androidx.core.app.ActivityCompat.requestPermissions((android.app.Activity) context, new String[]{permission}, code);
    }

    /** 取消预先发起的权限申请：这里的申请都直接交给系统，没有待发的申请 */
    public static void cancelPreRequestPermission() {
    }
}
