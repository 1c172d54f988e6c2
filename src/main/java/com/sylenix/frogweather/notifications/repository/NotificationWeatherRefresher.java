package com.sylenix.frogweather.notifications.repository;

import android.content.Context;

import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.utils.ApiRequestUtils;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.WeatherFetchUtils;

/**
 * Brings the caches the weather notification reads up to date before it is shown: the current
 * weather (today) and the daily forecast (tomorrow). It blocks on the network, so it must run off
 * the main thread, as NotificationUtils.onNotificationEvent does from WidgetEventsReceiver.
 */
public class NotificationWeatherRefresher {

    private static final String TAG = NotificationWeatherRefresher.class.getSimpleName();

    /**
     * The cache types NotificationWeatherRepository reads.
     */
    private static final AppUtils.CacheType[] NOTIFICATION_CACHE_TYPES = {
            AppUtils.CacheType.TODAY,
            AppUtils.CacheType.SIXTEEN_DAYS
    };

    private NotificationWeatherRefresher() {
    }

    /**
     * Downloads each of those caches that has expired for the current city. A failed download is
     * logged and the notification goes on with whatever the cache still holds.
     */
    public static void refreshIfExpired(Context context) {
        Context appContext = context.getApplicationContext();
        City city = VisibleSettingsUtils.getCurrentCity(appContext);
        if (AppUtils.isEmptyCity(city)) {
            Log.d(TAG, "refreshIfExpired: no current city");
            return;
        }
        for (AppUtils.CacheType cacheType : NOTIFICATION_CACHE_TYPES) {
            if (!AppUtils.isCachedWeatherExpired(city, cacheType, appContext)) {
                continue;
            }
            try {
                // Notifications refresh in the background, like the widgets, so they share the
                // WIDGET source.
                int httpStatus = WeatherFetchUtils.fetchAndCacheWithRetry(city, cacheType, appContext, ApiRequestUtils.Source.WIDGET);
                Log.d(TAG, "refreshIfExpired " + cacheType + ": HTTP " + httpStatus);
            } catch (Throwable t) {
                Log.e(TAG, "Unable to refresh " + cacheType + " for the notification", t);
            }
        }
    }
}
