/*
 * Fills a custom expanded weather notification from the weather snapshot that matches the
 * notification type. prepareRemoteView inflates the custom layout, and the five-argument
 * setNotificationContent writes the day label, description, city, day summary, temperature,
 * humidity, frog image, wind and precipitation into it. It then attaches the layout to the builder
 * as the big content view. The injected formatter checks that the data is usable and produces the
 * temperature, humidity and wind strings. The four-argument variant only logs, and isLayoutCustom
 * reports true.
 */
package com.sylenix.frogweather.notifications.ui;

import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherPresentation;
import com.sylenix.frogweather.notifications.NotificationUtils;
import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatter;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.DaySummaryUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.StringUtils;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;

import java.text.DecimalFormat;

/**
 * Custom notification content updater for the custom weather notification layout
 * Handles weather data formatting and display using the custom XML layout
 */
public class CustomNotificationContentUpdater extends NotificationContentUpdater {

    private static final String TAG = CustomNotificationContentUpdater.class.getSimpleName();
    /**
     * Used for the data check and the temperature, humidity and wind strings in
     * setNotificationContent.
     */
    private final WeatherNotificationFormatter formatter;

    public CustomNotificationContentUpdater(final WeatherNotificationFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public RemoteViews prepareRemoteView(Context context) throws NullPointerException {
        // Fails with an explicit message before getPackageName would be called on null.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        
        // Inflates the layout from this app's own package, because the layout resource belongs to
        // it.
        return new RemoteViews(
            context.getPackageName(),
            R.layout.custom_weather_notification
        );
    }

    @Override
    public void setNotificationContent(final WeatherPresentation weatherPresentation,
                                       final NotificationUtils.NotificationType notificationType,
                                       final NotificationCompat.Builder notification,
                                       final RemoteViews notificationLayout,
                                       final Context context)
            throws NullPointerException {
        Log.d(TAG, "setNotificationContent");
        // Checks all four required arguments before any view is touched, so a null never leaves
        // the layout half-filled; notificationType is passed through unchecked.
        if (weatherPresentation == null) {
            throw new NullPointerException("weatherPresentation is null");
        }
        if (notification == null) {
            throw new NullPointerException("notification is null");
        }
        if (notificationLayout == null) {
            throw new NullPointerException("notificationLayout is null");
        }
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // The presentation chooses which snapshot fits the notification type; a null result skips
        // every update below.
        final ImmutableWeather weather = weatherPresentation.getWeather(notificationType);
        
        // When this fails, neither the layout nor the builder is changed and only a debug line is
        // logged.
        if (weather != null && formatter.isEnoughValidData(weather)) {
            Log.d(TAG, "setNotificationContent isEnoughValidData - weather: " + weather.toString());
            
            // Dates that are neither today nor tomorrow leave this empty, and the same string
            // later becomes the collapsed content text.
            String dayOfTheWeek = "";
            if (TimeUtils.isToday(weather.getDate())) {
                dayOfTheWeek = context.getString(R.string.today);
            } else if (TimeUtils.isTomorrow(weather.getDate())) {
                dayOfTheWeek = context.getString(R.string.tomorrow);
            }
            notificationLayout.setTextViewText(R.id.notification_time, dayOfTheWeek);

            // The capitalized description also becomes the collapsed notification's title.
            final String description = StringUtils.capitalize(weather.getDescription());
            notificationLayout.setTextViewText(R.id.notification_weather_description, description);

            notificationLayout.setTextViewText(R.id.notification_location, weather.getCity());

            // Set day summary using existing utility
            DaySummaryUtils.setDaySummary(notificationLayout, R.id.notification_day_summary,
                    new Weather(weather), context);

            // Set temperature
            notificationLayout.setTextViewText(R.id.notification_temperature, formatter.getTemperature(
                    weather,
                    weatherPresentation.getTemperatureUnits(),
                    weatherPresentation.isRoundedTemperature(),
                    context
            ));

            // Set humidity detail
            notificationLayout.setTextViewText(R.id.notification_humidity_detail,
                    formatter.getHumidity(weather, context));

            // Set frog character image
            notificationLayout.setImageViewResource(R.id.notification_weather_icon,
                    UIUtils.getFrogCharacterImageId(new Weather(weather), context));

            // Wind information
            if (weather.getWindSpeed() != ImmutableWeather.EMPTY.getWindSpeed()) {
                // Written only when the wind speed differs from the EMPTY sentinel, so a missing
                // value leaves the layout's default text in place.
                notificationLayout.setTextViewText(R.id.notification_wind_detail, formatter.getWind(
                    weather,
                    weatherPresentation.getWindSpeedUnits(),
                    weatherPresentation.getWindDirectionFormat(),
                    context
                ));
            }

            // Precipitation information
            final double probabilityOfPrecipitation = weather.getPop() * 100;

            // An empty string means there is no precipitation to show, and the check below uses it
            // to choose between the umbrella and humidity rows.
            String precipitationDetail = "";
            // pop is a fraction, so it is scaled to percent first. For example, 0.456 becomes
            // 45.6, and if that is above the threshold the "0" pattern prints "46%". A value at or
            // below the threshold shows nothing.
            if (probabilityOfPrecipitation > CalcUtils.POP_THRESHOLD) {
                final DecimalFormat df = new DecimalFormat("0");
                precipitationDetail = df.format(probabilityOfPrecipitation) + "%";
            }

            if (!precipitationDetail.isEmpty()) {
                notificationLayout.setImageViewResource(R.id.notification_precipitation_icon, 
                    R.drawable.ic_umbrella);
                notificationLayout.setTextViewText(R.id.notification_precipitation_detail, precipitationDetail);
            } else if (weather.getHumidity() != ImmutableWeather.EMPTY.getHumidity()) {
                notificationLayout.setImageViewResource(R.id.notification_precipitation_icon, 
                    R.drawable.ic_water_grey);
                notificationLayout.setTextViewText(R.id.notification_precipitation_detail,
                        formatter.getHumidity(weather, context));
            }

            // Set notification content
            notification.setContentTitle(description)
                    .setContentText(dayOfTheWeek)
                    .setCustomBigContentView(notificationLayout);

            Log.d(TAG, "Custom notification layout set successfully");
        } else {
            Log.d(TAG, "setNotificationContent Weather for notification not enough data or null");
        }
    }

    /**
     * This variant has no layout to fill, so it only logs and leaves the builder untouched.
     */
    @Override
    public void setNotificationContent(WeatherPresentation weatherPresentation, NotificationUtils.NotificationType notificationType,
                                       NotificationCompat.Builder notification, Context context) throws NullPointerException {
        // This method is overridden to not use default layout
        // Custom layout is handled by the other method
        Log.d(TAG, "Default setNotificationContent called - this should not happen with custom layout");
    }

    @Override
    public boolean isLayoutCustom() {
        // Reports that this updater supplies its own layout rather than the default one.
        return true;
    }
}
