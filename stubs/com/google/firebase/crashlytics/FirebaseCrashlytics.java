/*
 * Stand-in for Firebase Crashlytics (the crash-report service is not available here): each
 * recorded exception is written to the log with the custom keys set so far.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public synchronized void setCustomKeys(CustomKeysAndValues keysAndValues) {
        customKeys.putAll(keysAndValues.keysAndValues);
    }

    public synchronized void recordException(Throwable throwable) {
        // This stub only logs; Crashlytics records a non-fatal event and uploads it later.
        Log.e(TAG, "Non-fatal report " + customKeys, throwable);
    }
}
