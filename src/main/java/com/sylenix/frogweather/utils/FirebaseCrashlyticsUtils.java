/*
 * Fetches the FirebaseCrashlytics instance once, on first use, and uses it to report an exception
 * together with one custom key and a log message. Failures while getting the instance or reporting
 * are logged and swallowed, so callers never see them.
 */
package com.sylenix.frogweather.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseCrashlyticsUtils {

    private static final String TAG = "FirebaseCrashlyticsUtils";

    //Cache instance of FirebaseCrashlytics (lazy load)
    private static FirebaseCrashlytics mFirebaseCrashlytics;

    /**
     * If getInstance throws, the field stays null and the next call tries again.
     */
    private static FirebaseCrashlytics getInstance() {
        if (mFirebaseCrashlytics == null) {
            try {
                mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
            } catch(Throwable throwable) {
                throwable.printStackTrace();
                Log.e(TAG, throwable.getMessage(), throwable);
            }
        }
        return mFirebaseCrashlytics;
    }

    public static void recordException(String customKey, String customValue, String error, Throwable e) {
        // Logs the exception message, or the error text when no exception is given, before any
        // Crashlytics call.
        Log.d(TAG, "recordException:" + (e != null ? e.getMessage() : error));

        FirebaseCrashlytics firebaseCrashlytics = getInstance();
        // Without an instance the report is dropped after the debug log.
        if (firebaseCrashlytics != null) {
            try {
                firebaseCrashlytics.setCustomKey(customKey, customValue);
                firebaseCrashlytics.log(error);
                firebaseCrashlytics.recordException(e);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                Log.e(TAG, throwable.getMessage(), throwable);
            }
        }
    }
}
