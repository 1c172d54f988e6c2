package com.sylenix.frogweather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.sylenix.frogweather.notifications.NotificationUtils;
import com.sylenix.frogweather.utils.ApiRequestUtils;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.FirebaseRemoteConfigUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.WeatherFetchUtils;
import com.sylenix.frogweather.widgets.AbstractWidgetProvider;
import com.google.android.gms.maps.model.LatLng;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives events and updates widgets
 */
public class WidgetEventsReceiver extends BroadcastReceiver {

    private static final String TAG = "WidgetEventsReceiver";
    Context context;

    /**
     * The cooldown is static, so it outlives each receiver instance for the life of the process.
     * Tests reset it here so one test's 401 does not skip refreshes in the next.
     */
    static void resetAppCheckCooldownForTests() {
        appCheckCooldownUntil = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive " + intent.getAction());
        String current = TimeUtils.dateToString(System.currentTimeMillis(), "dd-MM-yyyy hh:mm:ss");

        this.context = context;
        long backgroundRefreshInterval;

        boolean packageReplaced = (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction()));

        // The broadcast counts as our own update only when the UID extra equals this app's UID.
        // Anything else, including a missing extra, is treated as another app's update and
        // ignored.
        if (packageReplaced) {
            int uid = intent.getIntExtra(Intent.EXTRA_UID, -1);
            if (uid != context.getApplicationInfo().uid) {
                // Updated package is another app - not this
                packageReplaced = false;
            }
        }

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || packageReplaced) {
            // This only needs to do something if a refresh alarm has been set, in which case we must
            // restore the update alarm
            backgroundRefreshInterval = HiddenSettingsUtils.readBackgroundRefreshInterval(context);
            // An interval of 0 means background refresh is off. setRecurringWeatherRefreshAlarm
            // treats 0 the same way and cancels the alarm.
            if (backgroundRefreshInterval != 0) {
                setRecurringWeatherRefreshAlarm(backgroundRefreshInterval, context);
                Log.d(TAG, "Weather refresh for 'boot completed' at " + current);
                getWeather();
            }

            // Restore the alarm if required
            if (VisibleSettingsUtils.isNotificationSettingEnabled(context)) {
                NotificationUtils.schedule(context);
            }

        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Only refresh if refresh alarms/events are enabled and either the previous refresh failed
            // or the location is updated automatically.
            backgroundRefreshInterval = HiddenSettingsUtils.readBackgroundRefreshInterval(context);
            // A connectivity change refreshes only when background refresh is on and either the
            // last attempt failed or the location is updated automatically.
            if (backgroundRefreshInterval != 0 && (HiddenSettingsUtils.isBackgroundRefreshFailed(context) || isUpdateLocation())) {
                Log.d(TAG, "Weather refresh for 'connectivity change' at " + current);
                getWeather();
            }

        } else if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            Log.d(TAG, "Weather refresh for 'Locale changed' at " + current);
            // Update the notification channel if needed before refreshing the weather
            NotificationUtils.updateNotificationChannelIfNeeded(context);
            // The notification channel is updated first so it matches the new locale before the
            // refreshed data is shown.
            getWeather();

        } else if ("com.sylenix.frogweather.FORCED_REFRESH_WEATHER".equals(intent.getAction())) {
            // Refresh now!
            Log.d(TAG, "Weather refresh 'forced' at " + current);
            getWeather();

        } else if ("com.sylenix.frogweather.MORNING_NOTIFICATION_ACTION".equals(intent.getAction())) {
            Log.d(TAG, "Morning notification event at " + current);
            onNotificationEvent(NotificationUtils.NotificationType.MORNING, context);

        } else if ("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION".equals(intent.getAction())) {
            Log.d(TAG, "Evening notification event at " + current);
            onNotificationEvent(NotificationUtils.NotificationType.EVENING, context);

        } else {
            // The recurring alarm ends up here, because its intent is built with only the class
            // and no action.
            Log.d(TAG, "Weather refresh 'simple' at " + current);
            getWeather();
        }
    }

    private void onNotificationEvent(NotificationUtils.NotificationType type, Context context) {
        // goAsync keeps the broadcast alive after onReceive returns. result.finish() must run on
        // every path, which is why it sits in the finally block. The application context is used
        // because the receiver's context should not be held past onReceive.
        final PendingResult result = goAsync();
        final Context appContext = context.getApplicationContext();

        new Thread(() -> {
            try {
                NotificationUtils.onNotificationEvent(type, appContext);
            } catch (Throwable t) {
                Log.e(TAG, "Error showing the " + type + " notification", t);
            } finally {
                result.finish();
            }
        }).start();
    }

    private void getWeather() {
        Log.d(TAG, "Recurring alarm/event; requesting download service.");

        // These three checks run in order and return without touching the
        // background-refresh-failed flag. A skipped refresh therefore keeps whatever flag value
        // the last real attempt left.
        if (AppUtils.isAppInForeground(context)) {
            Log.d(TAG, "App is in foreground, skipping background refresh to avoid disrupting user");
            return;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isInteractive()) {
            Log.d(TAG, "Screen is OFF (interactive=false) — skipping background weather refresh");
            return;
        }

        // Set by GetWeatherTask on a 401. Every trigger, including forced refreshes, is ignored
        // until this time passes.
        if (System.currentTimeMillis() < appCheckCooldownUntil) {
            Log.d(TAG, "App Check cooldown active — skipping widget refresh");
            return;
        }

        // The remote config fetch is requested before the weather fetch chain starts.
        FirebaseRemoteConfigUtils.getInstance(context).fetchRemoteConfig();

        // if "updateLocationAutomatically" setting is on - try to update location first
        if (isUpdateLocation()) {
            // This task uses the default serial executor, while the other tasks in the chain use
            // THREAD_POOL_EXECUTOR.
            new GetLocationAndWeatherTask().execute();
        } else {
            // Run on the thread pool executor instead of the serial AsyncTask executor
            new GetWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static volatile long appCheckCooldownUntil = 0;
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long APP_CHECK_COOLDOWN_MS = 5 * 60 * 1000; // 5 min

    private boolean isUpdateLocation() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("updateLocationAutomatically", false);
    }

    /**
     * Stores the default refresh interval and sets the recurring weather refresh alarm with it.
     */
    public static void setRecurringWeatherRefreshAlarmDefault(Context context) {
        long backgroundRefreshInterval = Constants.DEFAULT_WEATHER_AUTO_REFRESH_INTERVAL_MS;
        HiddenSettingsUtils.setBackgroundRefreshInterval(backgroundRefreshInterval, context);
        setRecurringWeatherRefreshAlarm(backgroundRefreshInterval, context);
    }

    public static void setRecurringWeatherRefreshAlarm(long intervalMillis, Context ctx) {
        Log.d(TAG, "setRecurringWeatherRefreshAlarm " + intervalMillis + "ms");

        // Request code 0 and a class-only intent give the same PendingIntent identity on every
        // call. This lets the cancel below match the alarm set earlier, and FLAG_UPDATE_CURRENT
        // replaces rather than duplicates it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
                new Intent(ctx, WidgetEventsReceiver.class), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (intervalMillis == 0) {
            // Cancel any pending alarm
            alarmManager.cancel(pendingIntent);
            return;
        }

        // From API 19, all repeating alarms are inexact. If your application needs precise delivery times then it must
        // use one-time exact alarms, rescheduling each time.
        try {
            // The first run is one interval after now, on the elapsed clock, so wall-clock changes
            // do not shift it. For example, an interval of 3600000 fires first at
            // elapsedRealtime() + 1 h, then about hourly. If it fires with the screen off,
            // getWeather returns early.
            alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + intervalMillis,
                    intervalMillis, pendingIntent);
        } catch (Throwable e) {
            Log.e(TAG, "Unable to set the next weather refresh", e);
            try {
                // If scheduling threw, any previous alarm under the same PendingIntent is
                // cancelled.
                alarmManager.cancel(pendingIntent);
            } catch (Throwable t) {
                Log.e(TAG, "Unable cancel the next weather refresh", t);
            }
        }
    }

    /**
     * First step of a chain: today, then long-term hourly, then sixteen days. Each later step
     * starts only if the failed flag is clear after the previous one.
     */
    public class GetWeatherTask extends AsyncTask<String, String, Void> {
        @Override
        protected void onPreExecute() {
            // Do nothing
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                int httpStatus = WeatherFetchUtils.fetchAndCacheWithRetry(
                        VisibleSettingsUtils.getCurrentCity(context), AppUtils.CacheType.TODAY, context, ApiRequestUtils.Source.WIDGET);
                // Any status other than 200 marks the refresh as failed, so onPostExecute stops
                // and a later connectivity change retries.
                if (httpStatus == HttpURLConnection.HTTP_OK) {
                    HiddenSettingsUtils.setBackgroundRefreshFailed(false, context);
                } else if (httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // For example, a 401 at time T blocks getWeather until T + 300000 ms.
                    appCheckCooldownUntil = System.currentTimeMillis() + APP_CHECK_COOLDOWN_MS;
                    HiddenSettingsUtils.setBackgroundRefreshFailed(true, context);
                    Log.w(TAG, "App Check 401 — cooldown until next successful refresh");
                } else {
                    HiddenSettingsUtils.setBackgroundRefreshFailed(true, context);
                }

            } catch (Throwable t) {
                // Any error marks the refresh as failed. A later connectivity change then retries
                // even when the location is not updated automatically.
                HiddenSettingsUtils.setBackgroundRefreshFailed(true, context);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!HiddenSettingsUtils.isBackgroundRefreshFailed(context)) {

                // Only proceed to other tasks if they were successful

                // Update widgets
                AbstractWidgetProvider.updateWidgets(context);

                // Run on the thread pool executor instead of the serial AsyncTask executor
                new GetLongTermHourlyWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public class GetLongTermHourlyWeatherTask extends AsyncTask<String, String, Void> {
        @Override
        protected void onPreExecute() {
            // Do nothing
        }

        @Override
        protected Void doInBackground(String... args) {
            try {

                int httpCode = WeatherFetchUtils.fetchAndCacheWithRetry(
                        VisibleSettingsUtils.getCurrentCity(context), AppUtils.CacheType.LONGTERM_HOURLY, context, ApiRequestUtils.Source.WIDGET);

                // Only a 200 clears the flag. Other codes keep the value left by GetWeatherTask.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    HiddenSettingsUtils.setBackgroundRefreshFailed(false, context);
                }

            } catch (Throwable t) {
                HiddenSettingsUtils.setBackgroundRefreshFailed(true, context);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!HiddenSettingsUtils.isBackgroundRefreshFailed(context)) {

                // Run on the thread pool executor instead of the serial AsyncTask executor
                new GetSixteenDaysWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    public class GetSixteenDaysWeatherTask extends AsyncTask<String, String, Void> {
        @Override
        protected void onPreExecute() {
            // Do nothing
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                int httpCode = WeatherFetchUtils.fetchAndCacheWithRetry(
                        VisibleSettingsUtils.getCurrentCity(context), AppUtils.CacheType.SIXTEEN_DAYS, context, ApiRequestUtils.Source.WIDGET);

                if (httpCode == HttpURLConnection.HTTP_OK) {
                    HiddenSettingsUtils.setBackgroundRefreshFailed(false, context);
                }

            } catch (Throwable t) {
                HiddenSettingsUtils.setBackgroundRefreshFailed(true, context);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    public class GetLocationAndWeatherTask extends AsyncTask<String, String, Void> {

        private static final String TAG = "LocationAndWTask";
        /**
         * This is the maximum wait for a fix, in milliseconds: 30 s. It is a double so the log
         * below can print 30.0 seconds.
         */
        private final double MAX_RUNNING_TIME = 30 * 1000.0;

        private LocationManager locationManager;
        private BackgroundLocationListener locationListener;

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "Trying to determine location...");
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new BackgroundLocationListener();
            try {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // A minTime and minDistance of 0 accept the first update of any kind, and that
                    // first fix ends the wait in doInBackground.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                } else {
                    Log.d(TAG, "'Network' location is not enabled. Cancelling determining location.");
                    // Stop the task so that onPostExecute isn't run a second time
                    cancel(true);
                    onPostExecute(null);
                }
            } catch (SecurityException ex) {
                Log.e(TAG, "Couldn't request location updates. Probably this is an Android (>M) runtime permissions issue ", ex);
            }
        }


        @Override
        protected Void doInBackground(String... param) {
            long beginMs = System.currentTimeMillis(), currentMs = 0;

            // Busy wait for location; this isn't ideal, but works. Is there a cleaner way?
            while (locationListener.getLocation() == null && currentMs < MAX_RUNNING_TIME) {
                try {
                    Thread.sleep(100);// this executes not in main thread so we don't tear the UI
                } catch (InterruptedException ex) {
                    Log.e(TAG, "Error occurred while waiting for location update", ex);
                }
                currentMs = (System.currentTimeMillis() - beginMs);
            }

            if (locationListener.getLocation() == null) {
                Log.d(TAG, String.format("Couldn't determine location in less than %s seconds", MAX_RUNNING_TIME / 1000.0));
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void param) {
            // See if we have the lat/lng
            Location location = locationListener.getLocation();
            if (location != null) {
                Log.d(TAG, String.format("Determined location: latitude %f - longitude %f", location.getLatitude(), location.getLongitude()));
                // The city lookup runs first. Its onPostExecute then starts GetWeatherTask, so
                // weather is fetched whether or not the lookup succeeds.
                new GetCityNameTask().execute(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } else {
                Log.e(TAG, "Couldn't determine location. Using last known location.");
                // Run on the thread pool executor instead of the serial AsyncTask executor
                new GetWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            try {
                // Updates are removed on both paths so the listener does not keep receiving
                // locations after the task ends.
                locationManager.removeUpdates(locationListener);
            } catch (SecurityException ex) {
                Log.e(TAG, "Couldn't remove location updates. Probably this is an Android (>M) runtime permissions", ex);
            }

        }

        public class BackgroundLocationListener implements LocationListener {

            private final static String TAG = "LocationListener";

            private Location location;

            // implement various LocationListener methods
            @Override // listener method; called whenever position changes
            public void onLocationChanged(Location loc) {
                location = loc;
            }

            @Override // listener method; called if user disables provider
            public void onProviderDisabled(String provider) {
            }

            @Override // listener method; called if user enables provider
            public void onProviderEnabled(String provider) {
            }

            @Override // listener method; called if provider's status changes
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            /**
             * Returns the last received location.
             */
            public Location getLocation() {
                return location;
            }
        }
    }

    /**
     * Async task to get city name, after determining location.
     */
    public class GetCityNameTask extends AsyncTask<String, String, Void> {

        private static final String TAG = "GetCityNameTask";

        @Override
        protected Void doInBackground(String... param) {

            String latitude = param[0];
            String longitude = param[1];

            PreferenceManager.getDefaultSharedPreferences(context);

            Response response = null;
            try {

                // Format URL
                final String BASE_URL = "https://backend.example/api/v1/weather/current";

                Map<String, Object> params = new HashMap<>();
                // Coordinates that fail to parse become 0.0.
                final LatLng coords = new LatLng(CalcUtils.parseDouble(latitude, 0.0), CalcUtils.parseDouble(longitude, 0.0));
                params.put("coords", coords);

                response = ApiRequestUtils.executeGetWithRetry(AppUtils.getOpenWeatherApiURL(BASE_URL, params, context).toString(),
                        context, ApiRequestUtils.Source.WIDGET);

                // Read the input stream into a String
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String result = body.string();

                        try {
                            Log.d(TAG, "JSON Result: " + result);

                            JSONObject jsonObject = new JSONObject(result);

                            // get City name
                            String cityName = jsonObject.getString("name");
                            // get Country name
                            JSONObject sysObject = jsonObject.optJSONObject("sys");

                            // The "sys" object is optional, so the country is added only when it
                            // is present.
                            String country = (sysObject != null) ? sysObject.getString("country") : "";
                            Log.d(TAG, "City: " + cityName + ", " + country);
                            // the found city becomes the current one, so the weather that follows is for it
                            VisibleSettingsUtils.saveCurrentCity(cityName, country, coords.latitude, coords.longitude, context);
                        } catch (JSONException ex) {
                            // Note if we can't read/find the data, there's nothing further we can do. If the
                            // current city setting is still wrong, there's not much we can do but move along.
                            Log.e(TAG, "An error occurred while reading the JSON object", ex);
                        }
                    }
                } else {
                    Log.e(TAG, "Error: Response code " + response.code());
                }

            } catch (Exception ex) {
                Log.e(TAG, "Connection error", ex);
            } finally {
                if (response != null) {
                    // Closing in finally releases the connection on every path, including errors
                    // and non-200 codes.
                    response.close();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Run on the thread pool executor instead of the serial AsyncTask executor
            new GetWeatherTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
