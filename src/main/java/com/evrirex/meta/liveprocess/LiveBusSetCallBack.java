/*
 * Supplies the live process chain with three callbacks, added in this order: resource download,
 * the H5 loading page, then Unity initialization.
 */
package com.evrirex.meta.liveprocess;

import com.evrirex.meta.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.LiveProcess;
import com.evrirex.meta.liveprocess.downloadblock.DownloadProcess;
import com.evrirex.meta.liveprocess.liveloading.LiveLoadingProcess;
import com.evrirex.meta.liveprocess.unityblock.UnityInitProcess;

import java.util.ArrayList;

public class LiveBusSetCallBack implements LiveProcess.SetCallBack {

    @Override
    public ArrayList<ILiveProcessCallBack> getILiveProcessCallBack() {
        // A new list with new process instances is built on every call, so no instance is shared
        // between callers.
        ArrayList<ILiveProcessCallBack> list = new ArrayList<>();
        //下载资源
        list.add(new DownloadProcess());
        //H5 Loading页面
        list.add(new LiveLoadingProcess());
        //unity初始化
        list.add(new UnityInitProcess());
        return list;
    }


}
