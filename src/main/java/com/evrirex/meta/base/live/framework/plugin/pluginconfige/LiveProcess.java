/*
 * Builds the list of live-process callbacks from a class named in the app manifest meta-data under
 * "liveprocess". That class must implement SetCallBack and have a no-argument constructor.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginconfige;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;

import java.util.ArrayList;

public class LiveProcess {
    public static ArrayList<ILiveProcessCallBack>getILiveProcessCallBack(Activity activity){
        ArrayList<ILiveProcessCallBack> list = new ArrayList<>();
        // Any failure, such as missing meta-data, an unknown class or a failed cast, is printed
        // and leaves the list empty, so callers always get a non-null list.
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
            String className =appInfo.metaData.getString("liveprocess");
            if (className!=null){
                SetCallBack getCallBack = (SetCallBack) Class.forName(className).newInstance();
                list.addAll(getCallBack.getILiveProcessCallBack());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public interface SetCallBack {
        ArrayList<ILiveProcessCallBack> getILiveProcessCallBack();
    }
}
