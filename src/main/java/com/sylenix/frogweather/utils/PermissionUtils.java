/*
 * Turns weather notifications on from an activity and, on Android 13 and later, asks for the
 * runtime permission to post them when it is missing.
 */
package com.sylenix.frogweather.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sylenix.frogweather.notifications.NotificationUtils;

public class PermissionUtils {

    /**
     * Request code passed to requestPermissions; the activity receives it back with the user's
     * answer.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATIONS = 1001;

    /**
     * Turns the notification setting on and schedules the notifications. From Android 13 the
     * notification permission is also requested when it is not granted yet.
     */
    public static void enableNotifications(Activity activity) {
        // The setting is saved and the schedule made before any permission answer, so a denied
        // request still leaves both in place.
        VisibleSettingsUtils.setNotificationSettingEnabled(true, activity);
        NotificationUtils.schedule(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            // Records that the dialog was asked for, written before the request is made.
            HiddenSettingsUtils.writePreferenceBoolean(HiddenSettingsUtils.PREF_NOTIFICATION_PERMISSION_REQUESTED, true, activity);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATIONS);
        }
    }
}
