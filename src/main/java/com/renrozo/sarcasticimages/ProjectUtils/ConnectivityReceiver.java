package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the manifest for CONNECTIVITY_CHANGE; tells the listener set through
 * MyApplication.setConnectivityListener whether the device is online after each change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(ProjectMethods.haveNetworkConnection(context));
        }
    }

    public static boolean isConnected() {
        return ProjectMethods.haveNetworkConnection(MyApplication.getInstance());
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
