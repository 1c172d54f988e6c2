package com.sylenix.frogweather.utils;

import android.content.Context;
import android.os.Bundle;

/**
 * Analytics events are written to the log only: the event name with its parameters, if any.
 */
public class FirebaseAnalyticsUtils {

    private static final String TAG = "FirebaseAnalyticsUtils";

    public static void logEvent(String eventName, Bundle bundle, Context context) {
        StringBuilder params = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.append(' ').append(key).append('=').append(bundle.get(key));
            }
        }
        Log.d(TAG, "logEvent " + eventName + params);
    }
}
