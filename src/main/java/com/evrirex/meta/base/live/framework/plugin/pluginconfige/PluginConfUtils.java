/*
 * Reads a whole asset file into a string decoded as UTF-8, and returns null when the asset can't
 * be opened or read.
 */
package com.evrirex.meta.base.live.framework.plugin.pluginconfige;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class PluginConfUtils {
    public static String loadAssetsString(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether reading succeeds or not; errors on close are
            // only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
