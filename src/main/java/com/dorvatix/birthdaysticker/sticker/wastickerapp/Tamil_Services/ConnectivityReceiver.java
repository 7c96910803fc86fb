/*
 * On every broadcast it receives, reads the active network from the system ConnectivityManager and
 * passes one connected flag to the static listener; it does nothing while no listener is set.
 */
package com.dorvatix.birthdaysticker.sticker.wastickerapp.Tamil_Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the registered listener, on every connectivity broadcast, whether the device is now
 * connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * One listener for the whole process; setting another replaces the first.
     */
    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network counts as disconnected, and a network that is still connecting
            // counts as connected.
            connectivityListener.onNetworkStateChanged(activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        }
    }

    public interface ConnectivityListener {
        void onNetworkStateChanged(boolean isConnected);
    }
}
