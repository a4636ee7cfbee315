package com.evrirex.lib.xespermission;

/**
 * 权限申请的回调，按类名区分
 */
public abstract class ActivityPermissionCallback {
    public abstract String getClassName();
}
