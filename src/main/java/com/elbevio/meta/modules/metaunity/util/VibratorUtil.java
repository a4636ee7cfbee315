package com.elbevio.meta.modules.metaunity.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * unity 的震动请求：mode "stop" 停止，其余按 value 毫秒震动
 */
public class VibratorUtil {
    public static void vibrator(Context context, String mode, String value) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if ("stop".equals(mode)) {
            vibrator.cancel();
            return;
        }
        try {
            vibrator.vibrate(Long.parseLong(value));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
