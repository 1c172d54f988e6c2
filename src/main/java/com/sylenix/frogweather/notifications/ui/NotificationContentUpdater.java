package com.sylenix.frogweather.notifications.ui;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sylenix.frogweather.models.WeatherPresentation;
import com.sylenix.frogweather.notifications.NotificationUtils;

/**
 * Fills a weather notification. NotificationUtils asks isLayoutCustom first: a custom updater gets
 * the RemoteViews from its own prepareRemoteView in the five-argument setNotificationContent, any
 * other updater only the builder.
 */
public abstract class NotificationContentUpdater {

    /**
     * False by default: the notification uses the system's standard layout.
     */
    public boolean isLayoutCustom() {
        return false;
    }

    /**
     * Only custom-layout updaters have a layout to inflate.
     */
    public RemoteViews prepareRemoteView(Context context) throws NullPointerException {
        throw new UnsupportedOperationException("prepareRemoteView needs a custom layout updater");
    }

    /**
     * Without a custom layout the RemoteViews is ignored and the builder is filled as usual.
     */
    public void setNotificationContent(WeatherPresentation weatherPresentation,
                                       NotificationUtils.NotificationType notificationType,
                                       NotificationCompat.Builder notification,
                                       RemoteViews notificationLayout,
                                       Context context) throws NullPointerException {
        setNotificationContent(weatherPresentation, notificationType, notification, context);
    }

    public abstract void setNotificationContent(WeatherPresentation weatherPresentation,
                                                NotificationUtils.NotificationType notificationType,
                                                NotificationCompat.Builder notification,
                                                Context context) throws NullPointerException;
}
