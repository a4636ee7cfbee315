package com.evrirex.lib.frameutils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 系统 Toast
 */
public class XesToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
