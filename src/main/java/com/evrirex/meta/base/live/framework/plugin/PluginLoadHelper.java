/*
 * Creates plugin drivers by reflection. The class named in PluginConfData is loaded, and its
 * public (ILiveRoomProvider, Bundle) constructor is called with a bundle that holds the init JSON
 * under "initModuleData" and the config under "pluginConfData", the keys BaseLivePluginDriver
 * reads. Each reflection failure is turned into an unchecked PluginLoadException, so the final
 * return null is reached by none of the caught paths.
 */
package com.evrirex.meta.base.live.framework.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;
import com.evrirex.meta.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.meta.base.live.framework.plugin.pluginconfige.PluginConfData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PluginLoadHelper {

    private static final String TAG = "PluginLoadHelper";

    /**
     * 加载插件
     */
    public static BaseLivePluginDriver loadPlugin(ILiveRoomProvider liveRoomProvider, PluginConfData pluginConfData,String initModuleCmdJsonStr) {
        try {
            // The class name must be fully qualified so that Class.forName can resolve it.
            Class pluginClass = Class.forName(pluginConfData.getClassName());
            XesLog.dt(TAG, "反射加载插件：" + pluginConfData.getClassName());
            // getConstructor finds only public constructors whose parameter types match exactly.
            Constructor<BaseLivePluginDriver> constructor = pluginClass.getConstructor(ILiveRoomProvider.class, Bundle.class);
            Bundle extraData = new Bundle();
            // A null or empty JSON string is not stored, so the driver reads null for its init
            // data.
            if (!TextUtils.isEmpty(initModuleCmdJsonStr)){
                extraData.putString("initModuleData",initModuleCmdJsonStr);
            }
            if (pluginConfData != null) {
                extraData.putSerializable("pluginConfData",pluginConfData);
            }
            // If the plugin's constructor throws, the exception arrives wrapped in
            // InvocationTargetException.
            return constructor.newInstance(liveRoomProvider, extraData);
        } catch (ClassNotFoundException e) {
            throwLoadException(e);
        } catch (NoSuchMethodException e) {
            throwLoadException(e);
        } catch (IllegalAccessException e) {
            throwLoadException(e);
        } catch (InstantiationException e) {
            throwLoadException(e);
        } catch (InvocationTargetException e) {
            throwLoadException(e);
        }
        return null;
    }

    /**
     * Always throws. When there is a cause, its stack trace comes first in the message, followed
     * by the outer exception's message. PluginLoadException must be unchecked, because it is
     * thrown without a throws clause.
     */
    private static void throwLoadException(Exception exc) {
        String exceptionString = exc.getMessage();
        if (exc.getCause() != null) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exc.getCause().printStackTrace(printWriter);
            exceptionString = stringWriter.toString() + "\n" + exc.getMessage();
        }
        throw new PluginLoadException(exceptionString);
    }

    /**
     * Loads the plugin with no init JSON, so "initModuleData" is left out of the bundle.
     */
    public static BaseLivePluginDriver loadPlugin(ILiveRoomProvider liveRoomProvider, PluginConfData pluginConfData) {
        return loadPlugin(liveRoomProvider,pluginConfData,null);
    }

}
