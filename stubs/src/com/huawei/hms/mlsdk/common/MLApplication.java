package com.huawei.hms.mlsdk.common;

import android.content.Context;

/**
 * Stand-in for the ML Kit application object: it keeps the context and the API key the app sets; the stand-in
 * recognisers need neither.
 */
public class MLApplication {
    private static final MLApplication INSTANCE = new MLApplication();

    private Context context;
    private String apiKey;

    public static void initialize(Context context) {
        INSTANCE.context = context;
    }

    public static MLApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }
}
