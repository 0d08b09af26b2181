package com.renrozo.sarcasticimages.ProjectUtils;

import android.app.Application;

/**
 * The app's Application, named in the manifest. It keeps the one instance for code without a
 * Context, and hands the screen in front to ConnectivityReceiver.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
