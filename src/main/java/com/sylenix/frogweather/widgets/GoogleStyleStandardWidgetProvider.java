/*
 * Builds the widget's contents from the cached current-day weather for the selected city and
 * pushes them to every instance in appWidgetIds. Each onUpdate builds a RemoteViews, sets the tap
 * action and clock formats, and reads the cache. On a miss it asks for a refresh and stops. On a
 * hit it fills date, city, temperature and icon. Both paths call scheduleNextUpdate before
 * returning, so updates keep arriving.
 */
package com.sylenix.frogweather.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.UIUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.util.Date;

public class GoogleStyleStandardWidgetProvider extends AbstractWidgetProvider {

    private final static String TAG = GoogleStyleStandardWidgetProvider.class.getSimpleName();

    @Override
    public void onUpdate(
            Context context,
            AppWidgetManager appWidgetManager,
            int[] appWidgetIds
    ) {
        // A new RemoteViews is built on every call, and the same instance is sent to each widget
        // id, so all instances show identical content.
        final RemoteViews views = new RemoteViews(
                context.getPackageName(),
                R.layout.google_style_standard_widget
        );

        setTheme(context, views);

        final Intent i = new Intent(context, MainActivity.class);
        // A tap anywhere on the root opens MainActivity. FLAG_IMMUTABLE is required for
        // PendingIntents on Android 12 and later.
        views.setOnClickPendingIntent(
                R.id.widgetRoot,
                PendingIntent.getActivity(
                        context,
                        0,
                        i,
                        PendingIntent.FLAG_IMMUTABLE
                )
        );

        // RemoteViews calls setFormat12Hour and setFormat24Hour by name on the widgetTime view, so
        // the clock follows the user's chosen formats.
        views.setCharSequence(
                R.id.widgetTime,
                "setFormat12Hour",
                VisibleSettingsUtils.getWidgetTimeFormat12Hour(context)
        );
        views.setCharSequence(
                R.id.widgetTime,
                "setFormat24Hour",
                VisibleSettingsUtils.getWidgetTimeFormat24Hour(context)
        );

        final City currentCity = VisibleSettingsUtils.getCurrentCity(context);
        final Weather today = new Weather();
        final String cachedTodayJson = HiddenSettingsUtils.getCachedLastToday(
                currentCity,
                "",
                false,
                context
        );

        // Only an empty string counts as a miss. On a miss no views are pushed, so existing
        // instances keep their previous content. The next update is still scheduled, so the widget
        // retries later.
        if (TextUtils.isEmpty(cachedTodayJson)) {
            Log.d(TAG, "widget onUpdate: cache is empty or expired");
            final boolean accepted = triggerRefreshIfNeeded(context);
            Log.d(TAG, "widget onUpdate: " + (accepted ? "refresh triggered" : "refresh skipped"));
            scheduleNextUpdate(context);
            return;
        }

        final Weather weather = parseWidgetJson(cachedTodayJson, context);

        // The pattern "EEE d MMM" gives text such as "Tue 4 Mar", taken from the date inside the
        // cached weather.
        views.setTextViewText(
                R.id.date,
                TimeUtils.dateToString(
                        weather.getDate(),
                        "EEE d MMM",
                        new Date()
                )
        );

        views.setTextViewText(R.id.widgetCity, currentCity.getCompleteName());
        views.setTextViewText(R.id.widgetTemperature, weather.getTemperature());
        views.setImageViewBitmap(
                R.id.widgetIcon,
                UIUtils.getWeatherIconAsBitmap(weather, context)
        );

        // This loop runs only when the cache held data.
        for (int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }

        scheduleNextUpdate(context);
    }
}
