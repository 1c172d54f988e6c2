package com.sylenix.frogweather.notifications;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.PermissionUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.util.concurrent.TimeUnit;

public class NotificationPromptUtils {

    private static final String TAG = NotificationPromptUtils.class.getSimpleName();

    /**
     * Decide whether we should prompt the user to enable notifications.
     * Triggered after 10 days from the first app launch if and only if notifications are disabled
     * and not previously prompted.
     */
    public static boolean canAskToEnableNotifications(Activity activity) {
        if (VisibleSettingsUtils.isNotificationSettingEnabled(activity)) {
            return false;
        }
        // This flag makes the prompt one-shot whichever button, if any, was pressed.
        if (HiddenSettingsUtils.readPreferenceBoolean("notificationPromptShown", false, activity)) {
            return false;
        }
        long elapsedTime = AppUtils.getElapsedFromFirstAppLaunchTimestamp(activity);
        // toDays truncates, so 9 days 23 hours gives 9 and the prompt waits; the check passes from
        // the start of day 10 onward.
        return TimeUnit.MILLISECONDS.toDays(elapsedTime) >= 10;
    }

    /**
     * Shows the notification prompt asking the user to enable weather notifications.
     * The dialog is shown at most once: if already shown previously, nothing happens.
     *
     * @return {@code true} if the dialog was actually displayed to the user,
     * {@code false} otherwise (for example because it was already shown or cannot be shown right now).
     */
    public static boolean askToEnableNotificationsIfPossible(Activity activity) {
        // A finishing or destroyed activity has no usable window for the dialog; return before the
        // shown flag is written.
        if (activity.isFinishing() || activity.isDestroyed() || !canAskToEnableNotifications(activity)) {
            return false;
        }
        Log.d(TAG ,"Asking the user to enable the notification");

        // marking the prompt as shown so that it is not asked again
        HiddenSettingsUtils.writePreferenceBoolean("notificationPromptShown", true, activity);
        // showing the notification prompt dialog
        new AlertDialog.Builder(activity)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(R.string.notification_prompt_title)
                .setMessage(R.string.notification_prompt_message)
                .setPositiveButton(R.string.notification_prompt_enable, (dialog, which) -> {
                    FirebaseAnalyticsUtils.logEvent("notification_prompt_accepted", null, activity);
                    PermissionUtils.enableNotifications(activity);
                })
                .setNegativeButton(R.string.notification_prompt_not_now, (dialog, which) -> {
                    FirebaseAnalyticsUtils.logEvent("notification_prompt_dismissed", null, activity);
                    dialog.dismiss();
                }).show();
        return true;
    }
}
