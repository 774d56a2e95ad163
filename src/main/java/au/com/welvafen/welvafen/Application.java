/*
 * Runs once per process before any screen: it stores itself for static access, initialises the
 * shared RequestManager, and places the connectivity listener in ConnectivityReceiver's static
 * field.
 */
package au.com.welvafen.welvafen;

import au.com.welvafen.welvafen.ApiManager.RequestManager;
import au.com.welvafen.welvafen.Receivers.ConnectivityReceiver;

/**
 * Keeps its own instance for the helpers, sets up the API client at start and routes connectivity
 * changes to the listener of the screen on top.
 */
public class Application extends android.app.Application {

    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init, so code reached during init that calls getInstance finds it.
        instance = this;
        RequestManager.getInstance().init();
    }

    public static synchronized Application getInstance() {
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // One static slot, so only the last listener set hears changes.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
