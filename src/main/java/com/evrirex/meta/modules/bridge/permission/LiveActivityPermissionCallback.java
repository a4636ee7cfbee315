/*
 * Abstract permission callback whose getClassName returns this base class's name, so subclasses
 * that keep it all report the same name.
 */
package com.evrirex.meta.modules.bridge.permission;

import com.evrirex.lib.xespermission.ActivityPermissionCallback;

public abstract class LiveActivityPermissionCallback extends ActivityPermissionCallback {
    @Override
    public String getClassName() {
        return LiveActivityPermissionCallback.class.getName();
    }
}
