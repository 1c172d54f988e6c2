/*
 * Shared work of the app's widget providers: the text colours that follow the system's light or
 * dark mode, turning the cached current-weather JSON into a Weather ready for display, asking
 * WidgetEventsReceiver for a refresh when the cache is empty, and the alarm that brings the next
 * onUpdate. updateWidgets asks every provider to redraw, for example after a background refresh.
 */
package com.sylenix.frogweather.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.WidgetEventsReceiver;
import com.sylenix.frogweather.models.ParsedTodayObjects;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.UnitConvertor;

import java.text.DecimalFormat;

public abstract class AbstractWidgetProvider extends AppWidgetProvider {

    private final static String TAG = AbstractWidgetProvider.class.getSimpleName();

    /**
     * Every provider class that updateWidgets asks to redraw.
     */
    private static final Class<?>[] WIDGET_PROVIDERS = {
            GoogleStyleWidgetProvider.class,
            GoogleStyleStandardWidgetProvider.class
    };

    /**
     * Time from one onUpdate to the next one this class schedules: 30 minutes.
     */
    static final long WIDGET_UPDATE_INTERVAL_MS = 30 * 60 * 1000;
    /**
     * An empty cache asks for a refresh at most once in this time, 15 minutes, so a failing
     * network does not turn every update into a new request.
     */
    static final long REFRESH_REQUEST_MIN_INTERVAL_MS = 15 * 60 * 1000;
    static final String PREF_LAST_WIDGET_REFRESH_REQUEST_TIME = "lastWidgetRefreshRequestTime";

    private static final int LIGHT_TEXT_COLOR = Color.WHITE;
    private static final int DARK_TEXT_COLOR = Color.argb(0xDE, 0, 0, 0);

    /**
     * Sends an update broadcast to each provider that has widgets on the home screen, with the ids
     * of its widgets, so each one runs onUpdate.
     */
    public static void updateWidgets(Context context) {
        Context appContext = context.getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        if (appWidgetManager == null) {
            Log.d(TAG, "updateWidgets: no AppWidgetManager");
            return;
        }
        for (Class<?> provider : WIDGET_PROVIDERS) {
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(appContext, provider));
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(appContext, provider);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            appContext.sendBroadcast(intent);
            Log.d(TAG, "updateWidgets: " + provider.getSimpleName() + " x" + ids.length);
        }
    }

    /**
     * White text in dark mode and near-black text in light mode, on the views both widget layouts
     * share.
     */
    protected void setTheme(Context context, RemoteViews remoteViews) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int textColor = nightMode == Configuration.UI_MODE_NIGHT_YES ? LIGHT_TEXT_COLOR : DARK_TEXT_COLOR;
        remoteViews.setTextColor(R.id.widgetTime, textColor);
        remoteViews.setTextColor(R.id.date, textColor);
        remoteViews.setTextColor(R.id.widgetCity, textColor);
        remoteViews.setTextColor(R.id.widgetTemperature, textColor);
    }

    /**
     * Parses the cached current-weather JSON. The temperature, kelvin in the JSON, is replaced by
     * the text the widget shows: converted to the user's unit, rounded unless the
     * "temperatureInteger" setting is off, with a degree sign, such as "21°".
     */
    protected Weather parseWidgetJson(String json, Context context) {
        Weather weather = new ParsedTodayObjects(json, true, context).getTodayWeather();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        float temperature = UnitConvertor.convertTemperature(CalcUtils.parseFloat(weather.getTemperature(), 0), prefs);
        if (prefs.getBoolean("temperatureInteger", true)) {
            temperature = Math.round(temperature);
        }
        weather.setTemperature(new DecimalFormat("0").format(temperature) + "°");
        return weather;
    }

    /**
     * Asks WidgetEventsReceiver for a forced refresh unless one was asked for less than
     * REFRESH_REQUEST_MIN_INTERVAL_MS ago. Returns true when the request was sent. The receiver
     * can still skip it, for example while the app is in the foreground.
     */
    protected boolean triggerRefreshIfNeeded(Context context) {
        long now = System.currentTimeMillis();
        long last = HiddenSettingsUtils.readPreferenceLong(PREF_LAST_WIDGET_REFRESH_REQUEST_TIME, 0L, context);
        // A stored time in the future, after a clock change, does not block requests.
        if (last > 0 && last <= now && now - last < REFRESH_REQUEST_MIN_INTERVAL_MS) {
            return false;
        }
        HiddenSettingsUtils.writePreferenceLong(PREF_LAST_WIDGET_REFRESH_REQUEST_TIME, now, context);
        Intent intent = new Intent(context, WidgetEventsReceiver.class);
        intent.setAction("com.sylenix.frogweather.FORCED_REFRESH_WEATHER");
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Sets a one-shot alarm that sends this provider an update broadcast in
     * WIDGET_UPDATE_INTERVAL_MS. RTC does not wake the device: a due update waits until it wakes.
     * A later call replaces the pending alarm.
     */
    protected void scheduleNextUpdate(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long at = System.currentTimeMillis() + WIDGET_UPDATE_INTERVAL_MS;
        try {
            alarmManager.set(AlarmManager.RTC, at, getUpdatePendingIntent(context));
        } catch (Throwable t) {
            Log.e(TAG, "Unable to schedule the next widget update", t);
        }
    }

    /**
     * The last widget of this provider was removed, so its pending update alarm goes too.
     */
    @Override
    public void onDisabled(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getUpdatePendingIntent(context));
        }
        super.onDisabled(context);
    }

    /**
     * Same request code and intent on every call, so schedule and cancel match one alarm per
     * provider class. The ids are read when the intent is built.
     */
    private PendingIntent getUpdatePendingIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, getClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);
        if (appWidgetManager != null) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    appWidgetManager.getAppWidgetIds(new ComponentName(appContext, getClass())));
        }
        return PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
