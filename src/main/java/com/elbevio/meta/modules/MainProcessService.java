package com.elbevio.meta.modules;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

public class MainProcessService extends Service {
    private final static String TAG = "MainProcessService";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bindSubBrowserService();
    }

    private void bindSubBrowserService() {
        try {
            // The class is looked up by name at run time. If the lookup or the bind throws, the
            // error is only logged and nothing retries.
            Class subServiceClass = Class.forName("com.elbevio.meta.modules.LiveProcessService");
            Intent intent = new Intent(getApplicationContext(), subServiceClass);
            // Bound through the application context, so the binding is not tied to this service's
            // own context.
            getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e("Test", e.toString());
        }
    }

    // Rebinds the live process service whenever the connection is lost
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bindSubBrowserService();
        }
    };

}
