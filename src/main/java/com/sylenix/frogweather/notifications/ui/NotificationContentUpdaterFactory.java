/*
 * Maps a notification formatter type to the updater that fills the notification; each call pairs a
 * custom-layout updater with a new WeatherNotificationFormatter.
 */
package com.sylenix.frogweather.notifications.ui;

import androidx.annotation.NonNull;

import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatter;
import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatterType;

public class NotificationContentUpdaterFactory {

    private NotificationContentUpdaterFactory() {
    }

    /**
     * A new updater on every call. NOTIFICATION_DEFAULT uses the app's custom layout.
     */
    public static NotificationContentUpdater createNotificationContentUpdater(@NonNull WeatherNotificationFormatterType type) {
        // The default branch gives any other constant the same updater, so no type leaves without
        // one.
        switch (type) {
            case NOTIFICATION_DEFAULT:
            default:
                return new CustomNotificationContentUpdater(new WeatherNotificationFormatter());
        }
    }
}
