/*
 * Builds the notification's weather from the cached responses only, off the caller's thread and
 * within a time limit. getWeather submits loadWeather to the executor and blocks for it, turning a
 * timeout or any failure into null. loadWeather parses the cached current weather and the daily
 * forecast for the current city. Forecast day 0 gives today's range, or stands in for today, and
 * day 1 becomes tomorrow. The result is wrapped with the user's unit and format preferences.
 */
package com.sylenix.frogweather.notifications.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.ParsedTenDaysObjects;
import com.sylenix.frogweather.models.ParsedTodayObjects;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.models.WeatherPresentation;
import com.sylenix.frogweather.notifications.formatters.WeatherNotificationFormatterType;
import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.UnitSystemUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Builds the WeatherPresentation a notification shows, for the current city, from the cached
 * responses only (NotificationWeatherRefresher downloads them first) and the user's unit settings.
 * The work runs on the given executor, and getWeather waits for it.
 */
public class NotificationWeatherRepository {

    private static final String TAG = NotificationWeatherRepository.class.getSimpleName();
    /**
     * Longest time getWeather's caller waits; when it runs out the task is cancelled and null is
     * returned.
     */
    private static final long LOAD_TIMEOUT_SECONDS = 30;

    private final Context context;
    private final ExecutorService executor;

    public NotificationWeatherRepository(Context context, ExecutorService executor) {
        // Only the application context is kept, so a repository built from an activity or service
        // does not keep that component alive while work is queued.
        this.context = context.getApplicationContext();
        this.executor = executor;
    }

    /**
     * Null when there is no current city, no usable cached weather for today, or loading fails or
     * takes longer than 30 seconds. Tomorrow is ImmutableWeather.EMPTY when the daily forecast is
     * missing.
     */
    public WeatherPresentation getWeather() {
        // The calling thread blocks here until loadWeather returns or the timeout ends; a timeout,
        // a failure inside loadWeather and an interrupt all land in the catch below.
        Future<WeatherPresentation> future = executor.submit(this::loadWeather);
        try {
            return future.get(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Throwable t) {
            // cancel(true) interrupts loadWeather if it is still running, so a timed-out load can
            // stop rather than keep running on the executor.
            future.cancel(true);
            Log.e(TAG, "Unable to load the weather for the notification", t);
            return null;
        }
    }

    private WeatherPresentation loadWeather() {
        City city = VisibleSettingsUtils.getCurrentCity(context);
        if (AppUtils.isEmptyCity(city)) {
            Log.d(TAG, "loadWeather: no current city");
            return null;
        }

        // today stays null when the cache is empty or its parse status is not OK; the forecast
        // below may still fill it.
        Weather today = null;
        String todayJson = HiddenSettingsUtils.getCachedLastToday(city, null, true, context);
        if (!TextUtils.isEmpty(todayJson)) {
            ParsedTodayObjects parsedToday = new ParsedTodayObjects(todayJson, true, context);
            // CITY_NOT_FOUND or JSON_EXCEPTION leave today null rather than showing partly parsed
            // data.
            if (parsedToday.getResult().getStatus() == JsonParseResult.Status.OK) {
                today = parsedToday.getTodayWeather();
            }
        }

        Weather tomorrow = null;
        String dailyJson = HiddenSettingsUtils.getCachedLastSixteenDays(city, null, true, context);
        if (!TextUtils.isEmpty(dailyJson)) {
            ParsedTenDaysObjects parsedDays = new ParsedTenDaysObjects(dailyJson, true, context);
            List<Weather> days = parsedDays.getDailyNext10DaysWeather();
            // Both an OK status and at least one day are needed; an empty forecast leaves today
            // and tomorrow as they were.
            if (parsedDays.getResult().getStatus() == JsonParseResult.Status.OK && !days.isEmpty()) {
                // Day 0 of the forecast is today: it gives today's range, or stands in for today
                // when the current weather is missing, as in WeatherRepository.
                Weather firstDay = days.get(0);
                if (today == null) {
                    today = firstDay;
                } else {
                    // Current weather keeps its own readings and takes only the day's bounds; for
                    // example a current 18 with day 0 at 12 to 22 shows 18 with a range of 12 to
                    // 22.
                    today.setTemperatureMin(firstDay.getTemperatureMin());
                    today.setTemperatureMax(firstDay.getTemperatureMax());
                }
                // A one-day forecast gives no tomorrow, so it stays null and becomes
                // ImmutableWeather.EMPTY below.
                if (days.size() > 1) {
                    tomorrow = days.get(1);
                }
            }
        }

        // Neither the current weather nor the forecast gave a today, so there is nothing to show.
        if (today == null) {
            Log.d(TAG, "loadWeather: no cached weather for " + city.getName());
            return null;
        }

        // Each unit or format choice falls back to its WeatherPresentation default when the
        // preference is unset.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new WeatherPresentation(
                prefs.getBoolean("temperatureInteger", WeatherPresentation.DEFAULT_DO_ROUND_TEMPERATURE),
                prefs.getString(UnitSystemUtils.PREF_TEMPERATURE_UNIT, WeatherPresentation.DEFAULT_TEMPERATURE_UNITS),
                prefs.getString(UnitSystemUtils.PREF_SPEED_UNIT, WeatherPresentation.DEFAULT_WIND_SPEED_UNITS),
                prefs.getString("windDirectionFormat", WeatherPresentation.DEFAULT_WIND_DIRECTION_FORMAT),
                prefs.getString(UnitSystemUtils.PREF_PRESSURE_UNIT, WeatherPresentation.DEFAULT_PRESSURE_UNITS),
                prefs.getString(UnitSystemUtils.PREF_DISTANCE_UNIT, WeatherPresentation.DEFAULT_DISTANCE_UNITS),
                new ImmutableWeather(today),
                tomorrow != null ? new ImmutableWeather(tomorrow) : ImmutableWeather.EMPTY,
                WeatherNotificationFormatterType.NOTIFICATION_DEFAULT);
    }
}
