package com.sylenix.frogweather.notifications.formatters;

/**
 * Kind of weather notification; NotificationContentUpdaterFactory picks the content updater and
 * formatter from it.
 */
public enum WeatherNotificationFormatterType {
    NOTIFICATION_DEFAULT
}
