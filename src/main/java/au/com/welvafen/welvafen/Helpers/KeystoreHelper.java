/*
 * Stores and reads the signed-in user's string values in a private SharedPreferences file named
 * keystore, through one lazily created instance.
 */
package au.com.welvafen.welvafen.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.welvafen.welvafen.Application;

/**
 * Keeps the signed-in user's values in the app's private preferences.
 */
public class KeystoreHelper {

    private static KeystoreHelper instance = null;

    public static KeystoreHelper getInstance() {
        if (instance == null)
            instance = new KeystoreHelper();

        return instance;
    }

    /**
     * Fetched from the Application on every call, so it works only after Application.onCreate.
     */
    private SharedPreferences getPreferences() {
        return Application.getInstance().getSharedPreferences("keystore", Context.MODE_PRIVATE);
    }

    public void Save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a Get right after
        // sees the value.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns null for a key that was never saved.
     */
    public String Get(String key) {
        return getPreferences().getString(key, null);
    }
}
