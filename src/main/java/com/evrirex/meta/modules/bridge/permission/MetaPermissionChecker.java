package com.evrirex.meta.modules.bridge.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查摄像头、麦克风、存储权限，缺哪个就申请哪个；申请有结果（或无需申请）后回调 onFinish(true)
 */
public class MetaPermissionChecker {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_CODE = 0x3A1;
    private static final String FRAGMENT_TAG = "MetaPermissionChecker";

    public static void getStatus(Activity activity, OnPermissionFinish onPermissionFinish) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
            onPermissionFinish.onFinish(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.onPermissionFinish = onPermissionFinish;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public interface OnPermissionFinish {
        void onFinish(boolean finished);
    }

    /**
     * 无界面的 Fragment，只为拿到申请结果
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionFinish onPermissionFinish;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE) {
                if (onPermissionFinish != null) {
                    onPermissionFinish.onFinish(true);
                    onPermissionFinish = null;
                }
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
