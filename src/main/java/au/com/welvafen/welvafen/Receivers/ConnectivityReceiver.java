/*
 * Answers each connectivity broadcast by asking the ConnectivityManager for the current state and
 * passing the result to one static listener, which Application.setConnectivityListener sets.
 */
package au.com.welvafen.welvafen.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import au.com.welvafen.welvafen.Application;

/**
 * Passes each connectivity change to the listener that the Application holds.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static and shared by every receiver instance; while it is null, broadcasts are dropped.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting already counts as
        // connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
