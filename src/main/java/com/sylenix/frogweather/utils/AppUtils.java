/*
 * Static helpers for a weather app. They build forecast request URLs, decide when a city's cached
 * payloads have expired, and parse hourly forecast JSON into Weather objects. The same lists then
 * feed the min/max, padding and daily-summary helpers: createNextDaysWeather groups hourly items
 * by day, createSingleDayWeather reduces each group and attaches it as the day's hourly list, and
 * mergeNextDaysWeather copies those lists onto matching daily entries. Other helpers keep first
 * and last launch timestamps in preferences, probe connectivity, foreground state and audio, and
 * gate an in-app review request. The rest store bitmaps, export and import cached payloads as ZIP
 * files, and repair empty or null locale lists in a Configuration. The only in-memory state the
 * class owns is the mIsNewUser flag; everything else is read from the Context or from preferences
 * on each call.
 */
package com.sylenix.frogweather.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.MyApplication;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.activities.BaseActivity;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.activities.WeatherShotActivity;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.ImmutableWeather;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.notifications.NotificationUtils;
import com.sylenix.frogweather.widgets.GoogleStyleStandardWidgetProvider;
import com.sylenix.frogweather.widgets.GoogleStyleWidgetProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated in the shown code, so every helper reads
 * what it needs from the arguments, a Context, or preferences at call time.
 */
public class AppUtils {

    private static String TAG = "AppUtils";

    public static final String deviceName = Build.MODEL;
    public static final String deviceManufacturer = Build.MANUFACTURER;
    public static final int androidVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Process-wide flag with no persistence: it starts as false in every new process and holds
     * only what setIsNewUser last stored.
     */
    private static boolean mIsNewUser;

    /**
     * Each value names one cached payload kept per city. isCachedWeatherExpired uses it to look up
     * that payload's last update time, and the ZIP export and import map each value to one fixed
     * JSON entry name, in this declaration order.
     */
    public enum CacheType {
        TODAY,
        UVI_TODAY,
        LONGTERM_HOURLY,
        SIXTEEN_DAYS,
        AIR_QUALITY_TODAY,
        AIR_QUALITY_LONGTERM
    }

    /**
     * Selects which Weather field getMinMaxWeather compares. TEMPERATURE, WIND, WIND_GUST and
     * HUMIDITY are parsed from strings with 0 as the fallback, PRECIPITATION uses the numeric pop,
     * and AIR_QUALITY reads the air quality index.
     */
    public enum MeasureType {
        TEMPERATURE,
        PRECIPITATION,
        WIND,
        WIND_GUST,
        HUMIDITY,
        AIR_QUALITY
    }

    /**
     * getAndSet(false) runs first, so the shared flag is cleared on every call, even when the
     * startup setting is off. As a result only the first call after the flag is raised can return
     * true. Because of short-circuiting, the setting is read only while the flag was still set.
     */
    public static boolean getWeatherByCurrentPositionEnabled(Context context){
        return MyApplication.isCurrentPositionOnStartupEnabled.getAndSet(false)
                && VisibleSettingsUtils.isCurrentPositionOnStartUpFlagEnabled(context);
    }

    /**
     * finishAndRemoveTask finishes this activity and every activity in its task, and also removes
     * the task from the recent-apps list.
     */
    public static void closeApp(Activity activity) {
        Log.d(TAG, "closeApp");
        activity.finishAndRemoveTask();
    }

    /**
     * navigateUpTo brings an existing MainActivity back to the top and finishes the activities
     * above it. startActivity then relaunches MainActivity with the same intent it was first
     * started with, so the same extras are delivered again.
     */
    public static void restartApp(MainActivity mainActivity) {
        Log.d(TAG, "restartApp");
        mainActivity.navigateUpTo(new Intent(mainActivity, MainActivity.class));
        mainActivity.startActivity(mainActivity.getIntent());
    }

    /**
     * A VIEW intent that no installed app can handle throws ActivityNotFoundException. Catching it
     * turns that case into an error toast instead of a crash.
     */
    public static void openURL(Uri uriToOpen, Context context) {
        try {
            Intent linkIntent = new Intent(Intent.ACTION_VIEW);
            linkIntent.setData(uriToOpen);
            context.startActivity(linkIntent);
        } catch (ActivityNotFoundException e) {
            Toasty.error(context, "Unable to open the default web browser", Toast.LENGTH_SHORT).show();
        }
    }

    public static void launchWeatherShot(Weather weather, Activity activity) {
        // A null weather or a current city with no coordinates both lead to the same "city not
        // found" toast. The weather is copied into an ImmutableWeather and passed as the "weather"
        // extra.
        if(weather != null && !isCurrentCityEmpty(activity)) {
            Intent weatherShotIntent = new Intent(activity, WeatherShotActivity.class);
            weatherShotIntent.putExtra("weather", new ImmutableWeather(weather));
            activity.startActivity(weatherShotIntent);
        } else {
            // The toast is posted to the UI thread because this method can be reached from a
            // background thread. A failure while showing it is only logged.
            activity.runOnUiThread(() -> {
                try {
                    Toasty.error(activity, R.string.msg_city_not_found).show();
                }
                catch (Exception e) {
                    Log.e(TAG, "Error showing the toast", e);
                }
            });
        }
    }

    /**
     * Kept only as an alias: it forwards to launchWeatherShot with the same arguments and adds no
     * behaviour of its own.
     */
    @Deprecated
    public static void launchShareWeatherDialog(Weather weather, FragmentActivity activity) {
        launchWeatherShot(weather, activity);
    }

    public static void sendBroadcast(String action, Bundle data, Class widgetClass, Context context){
        // The intent is explicit, naming widgetClass as its component, so only that receiver gets
        // the broadcast. Extras are attached only when the bundle holds at least one entry.
        Intent intent = new Intent(context, widgetClass).setAction(action);
        if(data != null && !data.isEmpty()) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }

    public static URL getOpenWeatherApiURL(String apiURL, Map<String,Object> data, Context context) throws UnsupportedEncodingException, MalformedURLException {
        // The separator depends on whether apiURL already has a query. Then at most one location
        // form is added: a LatLng under "coords" becomes lat/lon, otherwise a "city" key becomes
        // city=, and every other entry follows as &key=value. For example, "base/weather?appid=K"
        // with coords (45.0, 9.0) and units=metric gives
        // "base/weather?appid=K&lat=45.0&lon=9.0&units=metric&lang=…&mode=json". Values are
        // appended URL-encoded as UTF-8, so "São Paulo" goes as "S%C3%A3o+Paulo".
        apiURL = WeatherFetchUtils.overrideApiBaseUrl(apiURL);
        StringBuilder urlBuilder = new StringBuilder(apiURL);
        if(apiURL.indexOf("?") >=0) {
            urlBuilder.append("&");
        } else {
            urlBuilder.append("?");
        }

        if(data != null && !data.isEmpty()){
            // Keys are removed from a copy, so the caller's map is left exactly as it was passed
            // in.
            Map<String, Object> dataCopy = new HashMap<>(data);
            if(dataCopy.containsKey("coords") && dataCopy.get("coords") instanceof LatLng) {
                LatLng coords = (LatLng) dataCopy.get("coords");
                urlBuilder.append("lat=")
                        .append(coords.latitude)
                        .append("&lon=")
                        .append(coords.longitude);
                dataCopy.remove("coords");
            } else if(dataCopy.containsKey("city")){
                urlBuilder.append("city=").append(URLEncoder.encode(String.valueOf(dataCopy.get("city")), "UTF-8"));
                dataCopy.remove("city");
            }

            for (Map.Entry<String, Object> item : dataCopy.entrySet()) {
                urlBuilder.append("&").append(item.getKey()).append("=").append(URLEncoder.encode(String.valueOf(item.getValue()), "UTF-8"));
            }
        } else {
            // With no data at all, the stored current city's coordinates are used. That city must
            // therefore have a LatLng when this branch runs.
            City city = VisibleSettingsUtils.getCurrentCity(context);
            urlBuilder.append("lat=").append(city.getLatLng().latitude)
                    .append("&lon=").append(city.getLatLng().longitude);
        }

        //Append the current language, to obtain localized weather description
        urlBuilder.append("&lang="+getCurrentLanguageCode(context));

        // The lang value appended just before this comes from the Context's first locale, so the
        // same request can return descriptions in a different language after a locale change.
        urlBuilder.append("&mode=json");

        Log.d(TAG, "Calling URL: "+urlBuilder.toString());
        return new URL(urlBuilder.toString());
     }


    public static boolean isCachedWeatherExpired(City city, CacheType cacheType, Context context) {
        // All inputs are computed up front so a single log line can show every factor. The checks
        // below then run in a fixed order, and the first one that matches reports the cache as
        // expired.
        long currentTime = System.currentTimeMillis();
        long lastUpdate = HiddenSettingsUtils.getLastCachedWeatherUpdateTime(city, cacheType, context);

        long delta = currentTime - lastUpdate;
        long deltaInMinutes = TimeUnit.MILLISECONDS.toMinutes(delta);
        // Expiry by age alone: the cache is expired once the elapsed milliseconds reach
        // Constants.CACHED_WEATHER_EXPIRATION_PERIOD_MS, whatever hour or day the update happened
        // in.
        boolean exceedRefreshInterval = delta >= Constants.CACHED_WEATHER_EXPIRATION_PERIOD_MS;
        // The two calendar checks can expire a young cache as well. An update that TimeUtils
        // places in the previous hour or on the previous day counts as stale even when delta is
        // still below the period.
        boolean updatedOnPreviousHour = TimeUtils.isPreviousHour(lastUpdate);
        boolean updatedYesterday =  TimeUtils.isYesterday(lastUpdate);

        Log.d(TAG, "isCachedWeatherExpired: cacheType="+cacheType + " city=" + city.getCompleteName() +" currentTime="+currentTime + " lastupdate="+lastUpdate + " delta="+delta+"ms delta="+deltaInMinutes+"minutes exceedRefreshInterval=" + exceedRefreshInterval + " updatedOnPreviousHour="+updatedOnPreviousHour + " updatedYesterday=" + updatedYesterday);

        // A negative stored time is treated as "never updated". This case is logged and returned
        // before the age checks.
        if(lastUpdate < 0) {
            Log.d(TAG, "isCachedWeatherExpired: expired never updated lastupdate "+ lastUpdate);
            return true;
        }

        if(exceedRefreshInterval) {
            Log.d(TAG, "isCachedWeatherExpired: expired exceed refresh interval " + TimeUtils.dateToString(lastUpdate, "dd-MM-yyyy hh:mm:ss") + "(delta " +deltaInMinutes+ "min)");
            return true;
        }

        if(updatedOnPreviousHour) {
            Log.d(TAG, "isCachedWeatherExpired: expired updatedOnPreviousHour " + TimeUtils.dateToString(lastUpdate, "dd-MM-yyyy hh:mm:ss") + "( current time:"+ TimeUtils.dateToString(currentTime, "dd-MM-yyyy hh:mm:ss") + ")(delta " +deltaInMinutes+ "min)");
            return true;
        }

        if(updatedYesterday) {
            Log.d(TAG, "isCachedWeatherExpired: expired updatedYesterday " + TimeUtils.dateToString(lastUpdate, "dd-MM-yyyy hh:mm:ss")+ "(delta " +deltaInMinutes+ "min)");
            return true;
        }

        // Reached only when the stored time is non-negative, younger than the period, and neither
        // in the previous hour nor on the previous day.
        Log.d(TAG, "isCachedWeatherExpired: not expired " + TimeUtils.dateToString(lastUpdate, "dd-MM-yyyy hh:mm:ss")+ "(delta " +deltaInMinutes+ "min)");
        return false;
    }

    public static boolean isUserUnlocked(Context context) {
        // With no UserManager the user is treated as unlocked. Otherwise the result is false until
        // the device has been unlocked once after boot, and before that point credential-protected
        // storage cannot be read.
        final UserManager userManager = context.getSystemService(UserManager.class);
        return userManager == null || userManager.isUserUnlocked();
    }


    public static boolean isAirplaneModeOn(Context context) {
        // A global airplane-mode value of 0 means off. Any other value makes the method return
        // true without looking at networks.
        boolean isAirplaneMode = android.provider.Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

        boolean noWifi = false, noCellular = false;
        if (!isAirplaneMode) {
            ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // No active network counts as both transports missing, so the method returns true. An
            // active network counts as offline only when it has neither WIFI nor CELLULAR
            // transport, so an ethernet-only link also yields true.
            if (conMan.getActiveNetwork() != null) {
                NetworkCapabilities nc = conMan.getNetworkCapabilities(conMan.getActiveNetwork());
                // When the capabilities lookup returns null, both flags stay false. In that case
                // the method reports the device as online.
                noWifi = nc != null && !nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                noCellular = nc != null && !nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            } else {
                //Network is not connected
                noWifi = true;
                noCellular = true;
            }
        }

        return isAirplaneMode || (noWifi && noCellular);
    }

    /**
     * Lazily creates the first-launch time. Any stored value of 0 or less is replaced with the
     * current time and saved, so the first call fixes the timestamp and later calls return that
     * saved value.
     */
    private static long getFirstAppLaunchTimestamp(Context context) {
        long currentFirstTime = HiddenSettingsUtils.readPreferenceLong("prefNameFirstAppLaunchTimestamp", 0, context);
        if(currentFirstTime<=0) {
            long currentTime = System.currentTimeMillis();
            HiddenSettingsUtils.writePreferenceLong("prefNameFirstAppLaunchTimestamp", currentTime, context);
            currentFirstTime = currentTime;
        }
        return currentFirstTime;
    }

    public static void setLastAppLaunchTimestamp(Context context) {
        long currentTime = System.currentTimeMillis();
        //Makes sure the first launch timestamp is stored as well
        getFirstAppLaunchTimestamp(context);

        HiddenSettingsUtils.writePreferenceLong("prefNameLastAppLaunchTimestamp", currentTime, context);
    }

    public static long getLastAppLaunchTimestamp(Context context) {
        // Returns 0 until setLastAppLaunchTimestamp has written a value at least once.
        return HiddenSettingsUtils.readPreferenceLong("prefNameLastAppLaunchTimestamp", 0, context);
    }

    public static long getElapsedFromFirstAppLaunchTimestamp(Context context) {
        // On a fresh install this call itself saves "now" as the first launch, so the result is
        // close to 0. It grows only on later calls.
        long firstTime = getFirstAppLaunchTimestamp(context);
        long lastTime = System.currentTimeMillis();

        return lastTime - firstTime;
    }

    public static boolean isCurrentCityEmpty(Context context) {
        // Reads the saved current city each time it is called, so the result follows the latest
        // city selection without any caching here.
        return isEmptyCity(VisibleSettingsUtils.getCurrentCity(context));
    }

    public static boolean isEmptyCity(City city) {
        // A city counts as empty when it is null or when MapUtils reports its LatLng as empty.
        // Launching the share screen and exporting payloads both depend on this check.
        return city == null || MapUtils.isEmptyLatLng(city.getLatLng());
    }

    public static List<Weather> parseLongTermHourlyJson(String jsonResponse) {
        List<Weather> hourlyForecasts = new ArrayList<>();
        try {
            // A "cod" of "404" yields an empty list. Because optString gives "" when "cod" is
            // missing, such a response is still parsed. The root must carry "timezone" and "list".
            JSONObject jsonRootObject = new JSONObject(jsonResponse);
            if (!"404".equals(jsonRootObject.optString("cod"))) {
                // The timezone read once here is applied to every item below, both when converting
                // the "dt" value and as the item's stored timezone.
                int timezone = jsonRootObject.getInt("timezone");
                // Get the JSONArray of weather hourly forecasts
                JSONArray hourlyJsonArray = jsonRootObject.getJSONArray("list");

                // Extract weather object from the weather array and create a Weather object
                for (int i = 0; i < hourlyJsonArray.length(); i++) {
                    // Create a new {@link Weather} object
                    Weather weather = new Weather();

                    // Get a single weather at position i within the list of hourly forecasts
                    JSONObject nextDayForecast = hourlyJsonArray.getJSONObject(i);

                    // For a given next day's forecast, get the JSONObject representing the temperature,
                    // humidity and pressure
                    JSONObject temperatureObject = nextDayForecast.getJSONObject("main");


                    // "speed" is required, while "gust" is optional. A missing gust is stored
                    // explicitly as null instead of keeping the Weather default.
                    JSONObject windObject = nextDayForecast.optJSONObject("wind");
                    weather.setWind(windObject.getString("speed"));
                    if(windObject.has("gust")) {
                        weather.setWindGust(windObject.getString("gust"));
                    } else {
                        weather.setWindGust(null);
                    }

                    // Pressure, humidity and temperature all come from the item's "main" object
                    // and are kept as the raw JSON strings.
                    weather.setPressure(temperatureObject.getString("pressure"));
                    weather.setHumidity(temperatureObject.getString("humidity"));


                    // pop defaults to 0.0 when absent and is stored exactly as the JSON gives it.
                    // getMaxPop and createSingleDayWeather multiply it by 100 to express it as a
                    // percentage.
                    weather.setPop(nextDayForecast.optDouble("pop", 0.0)); //like: {"pop":10.0}

                    // Extract the precipitation
                    weather.setRain(WeatherUtils.getPrecipitationString(nextDayForecast));

                    // Extract the date object's date
                    weather.setDate(nextDayForecast.getString("dt"), timezone);
                    weather.setTimezone(timezone);

                    // Extract the temperature object date
                    weather.setTemperature(temperatureObject.getString("temp"));

                    // Add the weather object to the hourlyForecasts list
                    hourlyForecasts.add(weather);
                }
            }
        } catch (JSONException e) {
            // If an error is thrown when executing any of the above statements in the "try" block,
            // catch the exception here, so the app doesn't crash. Print a log message
            // with the message from the exception.
            Log.e("JSONException Data", jsonResponse);
            // A JSONException stops the loop but keeps the items already added. The caller
            // therefore receives a partial list instead of an exception.
            e.printStackTrace();
        }

        //Return the list of hourly Weather objects parsed from the api json response
        return hourlyForecasts;
    }

    public static Pair<Float,Float> getMinMaxTemperature(Weather weekAverage, List<Weather> hourlyWeather) {
        // The hourly extremes come from getMinMaxWeather on plain temperature. The daily extremes
        // come from weekAverage's min and max fields, and both sources are merged below.
        Pair<Weather,Weather> hourlyWeatherWithMinMaxTemperature = getMinMaxWeather(hourlyWeather, MeasureType.TEMPERATURE);
        float minHourlyTemperature = Float.MAX_VALUE;
        float maxHourlyTemperature = Float.MIN_VALUE;
        if(hourlyWeatherWithMinMaxTemperature != null) {
            // A value that cannot be parsed falls back to its own sentinel, so it cannot win the
            // comparison below.
            minHourlyTemperature = CalcUtils.parseFloat(hourlyWeatherWithMinMaxTemperature.first.getTemperature(), Float.MAX_VALUE);
            maxHourlyTemperature = CalcUtils.parseFloat(hourlyWeatherWithMinMaxTemperature.second.getTemperature(), Float.MIN_VALUE);
        }

        float minDailyTemperature = Float.MAX_VALUE;
        float maxDailyTemperature = Float.MIN_VALUE;
        if(weekAverage != null) {
            minDailyTemperature = CalcUtils.parseFloat(weekAverage.getTemperatureMin(), Float.MAX_VALUE);
            maxDailyTemperature = CalcUtils.parseFloat(weekAverage.getTemperatureMax(), Float.MIN_VALUE);
        }

        // The smaller of the two minima and the larger of the two maxima are kept. For example,
        // hourly 280–290 and weekly 278–292 give (278, 292).
        float minTemperatureKelvin = minHourlyTemperature < minDailyTemperature ? minHourlyTemperature : minDailyTemperature;
        float maxTemperatureKelvin = maxHourlyTemperature > maxDailyTemperature ? maxHourlyTemperature : maxDailyTemperature;

        // If either bound is still its sentinel after merging, null is returned. Neither source
        // produced a usable value for that bound.
        if(minTemperatureKelvin == Float.MAX_VALUE || maxTemperatureKelvin == Float.MIN_VALUE) {
            return null;
        } else {
            return new Pair<>(minTemperatureKelvin, maxTemperatureKelvin);
        }
    }

    public static Pair<Float, Float> getMinMaxTemperatureConverted(Weather weekAverage, List<Weather> hourlyWeather, SharedPreferences sharedPreferences) {
        // null from getMinMaxTemperature is passed straight through. Otherwise each bound is
        // converted separately through UnitConvertor, using the unit stored in sharedPreferences.
        Pair<Float,Float> minMaxKelvin = getMinMaxTemperature(weekAverage, hourlyWeather);

        if(minMaxKelvin != null) {
            float minTemperatureKelvinConverted = UnitConvertor.convertTemperature(minMaxKelvin.first, sharedPreferences);
            float maxTemperatureKelvinConverted =  UnitConvertor.convertTemperature(minMaxKelvin.second, sharedPreferences);

            return new Pair<>(minTemperatureKelvinConverted, maxTemperatureKelvinConverted);
        }

        return null;
    }

    public static Pair<Weather, Weather> getMinMaxWeather(List<Weather> listWeather, AppUtils.MeasureType measureType) {
        // A null list, an empty list, or a scan that never sets both extremes all return null.
        // Callers must therefore handle null as well as a Pair.
        if(listWeather != null) {
            double minValue = Double.MAX_VALUE, maxValue = -Double.MAX_VALUE;
            double currentValue;
            Weather minWeather = null, maxWeather = null;
            try {
                // Loop through the data points looking for the minimum and maximum value of the measure
                for (Weather currentWeather : listWeather) {
                    // A field that cannot be parsed counts as 0 instead of being skipped. So one
                    // bad temperature string can become the minimum.
                    switch(measureType) {
                        case TEMPERATURE:
                            currentValue = CalcUtils.parseDouble(currentWeather.getTemperature(), 0);
                            break;
                        case PRECIPITATION:
                            currentValue = currentWeather.getPop();
                            break;
                        case WIND:
                            currentValue = CalcUtils.parseDouble(currentWeather.getWind(), 0);
                            break;
                        case WIND_GUST:
                            currentValue = CalcUtils.parseDouble(currentWeather.getWindGust(), 0);
                            break;
                        case HUMIDITY:
                            currentValue = CalcUtils.parseDouble(currentWeather.getHumidity(), 0);
                            break;
                        case AIR_QUALITY:
                            currentValue = currentWeather.getAirQuality().getAirQualityIndex();
                            break;
                        default:
                            continue;
                    }

                    // The comparisons use <= and >=, so on a tie the later item wins. For
                    // temperatures "10", "12", "10" the minimum is the third item and the maximum
                    // the second.
                    if (currentValue <= minValue) {
                        minWeather = currentWeather;
                        minValue = currentValue;
                    }

                    if (currentValue >= maxValue) {
                        maxWeather = currentWeather;
                        maxValue = currentValue;
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "getMinMaxWeather", e);
            }

            if(minWeather != null && maxWeather != null) {
                return Pair.create(minWeather, maxWeather);
            } else {
                return null;
            }
        }

        return null;
    }

    public static double getMaxPop(List<Weather> hourlyWeather) {
        // Starts at 0, so an empty list returns 0. A null list throws inside the try, the error is
        // logged, and 0 is returned.
        double maxPop = 0;
        double currPop;
        try {
            for (Weather weather : hourlyWeather) {
                currPop = weather.getPop();

                if (currPop > maxPop) {
                    maxPop = currPop;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "getMaxPop", e);
        }

        // Scales the largest pop by 100. For pops 0.2 and 0.75 the result is 75.0.
        return maxPop*100.0f;
    }

    public static double getTotalPrecipitations(List<Weather> hourlyWeather) {
        double totRain = 0;

        try {
            // Sum the precipitation of each data point
            for (Weather currentWeather : hourlyWeather) {
                // Rain strings that cannot be parsed add 0. A null list is caught and returns 0,
                // and a failure partway through returns the sum reached so far.
                totRain += CalcUtils.parseDouble(currentWeather.getRain(), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "getTotalPrecipitations", e);
        }

        return totRain;
    }

    /**
     * Creates a list of hourly weather based on central list. The central value is preserved and
     * two additional items, one before the central value, and one after it will be created.
     */
    public static List<Weather> fakeHourlyWeather(List<Weather> persistentHourlyWeather) {
        // Each input item produces three output items: a clone shifted one hour toward the
        // previous item, the original object itself, and a clone shifted one hour toward the next
        // item. Inputs at 10:00 and 13:00 give 09, 10, 12 for the first item and 11, 13, 14 for
        // the second, which sort to 09–14 hourly.
        List<Weather> hourlyWeather = new ArrayList<>();
        if(persistentHourlyWeather != null) {
            try {
                int i = 0;
                for (Weather weather : persistentHourlyWeather) {
                    Weather leftWeather = null;
                    // The first item has no predecessor, so its own clone moved back one hour is
                    // used. Every other item uses the previous item's clone moved forward one
                    // hour.
                    if (i == 0) {
                        leftWeather = weather.clone();
                        //add one hour before this hour
                        leftWeather.addDate(ChronoUnit.HOURS, -1);
                    } else {
                        leftWeather = persistentHourlyWeather.get(i - 1).clone();
                        //add one hour after the previous hour
                        leftWeather.addDate(ChronoUnit.HOURS, 1);
                    }
                    hourlyWeather.add(leftWeather);
                    // The original object is added rather than a copy. Changing it through the
                    // returned list also changes the caller's list.
                    hourlyWeather.add(weather);//add a local reference to the persistent list

                    Weather rightWeather = null;
                    // The last item has no successor, so its own clone moved forward one hour is
                    // used. Every other item uses the next item's clone moved back one hour.
                    if (i < persistentHourlyWeather.size() - 1) {
                        rightWeather = persistentHourlyWeather.get(i + 1).clone();
                        //subtract one hour to the next hour
                        rightWeather.addDate(ChronoUnit.HOURS, -1);
                    } else {
                        //clone the last weather
                        rightWeather = weather.clone();
                        //add one hour after this hour
                        rightWeather.addDate(ChronoUnit.HOURS, 1);
                    }
                    hourlyWeather.add(rightWeather);

                    i++;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "fakeHourlyWeather", e);
            }
        }
        // The left and right items are interleaved out of time order, so sorting puts the list
        // back in time order. Items with a null date compare as equal to every other item.
        Collections.sort(hourlyWeather, new Comparator<Weather>() {
            @Override
            public int compare(Weather o1, Weather o2) {
                if(o1.getDate()!= null && o2.getDate()!= null) {
                    return o1.getDate().compareTo(o2.getDate());
                }
                return 0;
            }
        });

        return hourlyWeather;
    }

    public static Weather createSingleDayWeather(List<Weather> dailyHourlyWeather) {
        Weather dayWeather = new Weather();
        // A null or empty list returns a blank Weather with no date. Otherwise the reference day
        // is the first item's date set to hour 11.
        if(dailyHourlyWeather != null && dailyHourlyWeather.size() > 0) {
            Weather first = dailyHourlyWeather.get(0);
            int timezone = first.getTimezone();
            ZonedDateTime meanDate = first.getDate().withHour(11);
            int dayOfYear = meanDate.getDayOfYear();
            try {
                long minTimeMillisDiff = Long.MAX_VALUE;
                double minTemperature = Double.MAX_VALUE;
                double maxTemperature = Double.MIN_VALUE;
                double highestPop = Double.MIN_VALUE;
                // While found is true, each item at least as close to 11:00 on its own day
                // replaces dayWeather, and the later item wins a tie. An item on the reference day
                // with pop of 50% or more and above highestPop takes over instead and sets found
                // to false, which turns off the midday selection. For example, 08:00 pop 0.1,
                // 11:00 pop 0.2, 14:00 pop 0.6: 08:00 is chosen, then 11:00 at distance 0, then
                // 14:00 for its 60%.
                boolean found = true;
                for (Weather currentWeather : dailyHourlyWeather) {
                    ZonedDateTime currentDate = currentWeather.getDate();
                    ZonedDateTime currentMeanDate = currentDate.withHour(11);
                    int currentDayOfYear = currentMeanDate.getDayOfYear();
                    // The distance is measured to 11:00 on the item's own date, not the reference
                    // date. Items from another day can still win the midday search.
                    long msBetweenCurrentAndMean = Math.abs(ChronoUnit.MILLIS.between(currentDate ,currentMeanDate));

                    double currentPop = currentWeather.getPop()*100; //percentage

                    if(found && msBetweenCurrentAndMean <= minTimeMillisDiff) {
                        //search for the time closest to midday
                        dayWeather = currentWeather.clone();
                        minTimeMillisDiff = msBetweenCurrentAndMean;
                    } else if(currentPop >= 50.0 && currentPop > highestPop && currentDayOfYear == dayOfYear) {
                        //search for the day with the max probability of rain
                        dayWeather = currentWeather.clone();
                        highestPop = currentPop;
                        found = false;
                    }

                    // Missing min or max fields fall back to sentinels, so the plain temperature
                    // is used as the candidate instead. The running extremes are written onto
                    // whichever clone is dayWeather at that moment, and again after the loop so
                    // that a later clone keeps them.
                    double currentMinWeatherTemperature = CalcUtils.parseFloat(currentWeather.getTemperatureMin(), Float.MAX_VALUE);
                    double currentMaxWeatherTemperature = CalcUtils.parseFloat(currentWeather.getTemperatureMax(), Float.MIN_VALUE);
                    double currentWeatherTemperature = CalcUtils.parseFloat(currentWeather.getTemperature(), Float.MAX_VALUE);

                    if(currentMinWeatherTemperature < minTemperature) {
                        dayWeather.setTemperatureMin(String.valueOf(currentMinWeatherTemperature));
                        minTemperature = currentMinWeatherTemperature;
                    } else if(currentWeatherTemperature < minTemperature) {
                        dayWeather.setTemperatureMin(String.valueOf(currentWeatherTemperature));
                        minTemperature = currentWeatherTemperature;
                    }

                    if(currentMaxWeatherTemperature > maxTemperature) {
                        dayWeather.setTemperatureMax(String.valueOf(currentMaxWeatherTemperature));
                        maxTemperature = currentMaxWeatherTemperature;
                    } else if(currentWeatherTemperature > maxTemperature) {
                        dayWeather.setTemperatureMax(String.valueOf(currentWeatherTemperature));
                        maxTemperature = currentWeatherTemperature;
                    }

                    // Coordinates are copied from the last item that has a non-zero latitude or
                    // longitude. Items at exactly (0, 0) are skipped.
                    if(currentWeather.getLat() != 0 || currentWeather.getLon() != 0) {
                        dayWeather.setLat(currentWeather.getLat());
                        dayWeather.setLon(currentWeather.getLon());
                    }
                }
                dayWeather.setTemperatureMin(String.valueOf(minTemperature));
                dayWeather.setTemperatureMax(String.valueOf(maxTemperature));
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "createSingleDayWeather", e);
            }

            // The date is always reset to 11:00 on the reference day, whichever item was chosen.
            // toEpochSecond()*1000 converts it to milliseconds and drops anything below a second.
            dayWeather.setDate(meanDate.toEpochSecond()* 1000, timezone); //Set date at midday
            // The whole input list is attached as this day's hourly data. mergeNextDaysWeather
            // later copies it onto the matching daily forecast.
            dayWeather.setHourlyWeatherCurrentDate(dailyHourlyWeather);
        }
        return dayWeather;
    }

    public static List<Weather> createNextDaysWeather(List<Weather> hourlyWeather, Context context) {
        List<Weather> daysWeather = new ArrayList<>();
        Map<String, List<Weather>> daysMap = new HashMap<>();

        if(hourlyWeather != null && hourlyWeather.size() > 0) {
            try {
                // Group the hourly data points by day
                for (Weather currentWeather : hourlyWeather) {
                    // Items are grouped by TimeUtils' day-month label. Items that share a label
                    // end up in one group, and each group is then reduced by
                    // createSingleDayWeather.
                    String currentDay = TimeUtils.getDateDayMonthString(currentWeather.getDate(), context);

                    List<Weather> dayWeathers = daysMap.get(currentDay);
                    if(dayWeathers == null) {
                        dayWeathers = new ArrayList<>();
                    }
                    dayWeathers.add(currentWeather);

                    // Record the current day and current weather items
                    daysMap.put(currentDay, dayWeathers);
                }

            } catch (Throwable e) {
                // An error during grouping keeps the groups built so far, and they are still
                // summarized below.
                e.printStackTrace();
                Log.e(TAG, "createNextDaysWeather", e);
            }

            for (Map.Entry<String, List<Weather>> entry : daysMap.entrySet()) {
                List<Weather> dayWeathers = entry.getValue();
                Weather dayWeather = createSingleDayWeather(dayWeathers);
                daysWeather.add(dayWeather);
            }
            // HashMap iteration order is unspecified, so the day summaries are sorted by their
            // midday date before being returned.
            Collections.sort(daysWeather, new Comparator<Weather>() {
                @Override
                public int compare(Weather o1, Weather o2) {
                    if(o1.getDate()!= null && o2.getDate()!= null) {
                        return o1.getDate().compareTo(o2.getDate());
                    }
                    return 0;
                }
            });
        }

        return daysWeather;
    }

    public static List<Weather> mergeNextDaysWeather(Weather todayWeatherWeek, Weather todayWeatherDay, List<Weather> daysWeather, List<Weather> hourlyDaysWeather, Context context) {
        List<Weather> mergedDaysWeather = new ArrayList<>();
        Map<String,Weather> daysMap = new HashMap<>();

        // Daily entries are indexed by day-month label. A later entry with the same label replaces
        // an earlier one.
        if(daysWeather != null ) {
            try {
                // Index the daily weather by day
                for (Weather currentWeather : daysWeather) {
                    String currentDay = TimeUtils.getDateDayMonthString(currentWeather.getDate(), context);
                    daysMap.put(currentDay, currentWeather);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "mergeNextDaysWeather daily", e);
            }
        }

        // The result is built only when hourlyDaysWeather is non-empty. With an empty list the
        // method returns an empty list even if daysWeather has entries.
        if(hourlyDaysWeather.size() > 0) {
            try {
                //Attach the hourly weather of each day to the matching daily weather
                for (Weather currentHourlyDayWeather : hourlyDaysWeather) {
                    String currentDay = TimeUtils.getDateDayMonthString(currentHourlyDayWeather.getDate(), context);
                    Weather currentDailyWeather = daysMap.get(currentDay);
                    if(currentDailyWeather != null) {
                        // The hourly list is set on the same object that daysWeather holds. The
                        // caller's daily items are therefore changed, and hourly days with no
                        // daily match are ignored.
                        currentDailyWeather.setHourlyWeatherCurrentDate(currentHourlyDayWeather.getHourlyWeatherCurrentDate());
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(TAG, "mergeNextDaysWeather hourly", e);
            }

            //convert back the hash map to a list
            for (Map.Entry<String, Weather> entry : daysMap.entrySet()) {
                mergedDaysWeather.add(entry.getValue());
            }

            // Daily entries are returned in date order no matter the map order. An entry with a
            // null date compares as equal to all others.
            Collections.sort(mergedDaysWeather, new Comparator<Weather>() {
                @Override
                public int compare(Weather o1, Weather o2) {
                    if(o1.getDate()!= null && o2.getDate()!= null) {
                        return o1.getDate().compareTo(o2.getDate());
                    }
                    return 0;
                }
            });
        }

        return mergedDaysWeather;
    }


    public static void enableWidgetsAndNotifications(boolean enabled, Context context) {
        // Switches both widget provider components on or off as one unit. DONT_KILL_APP keeps the
        // running process alive while the component state changes.
        PackageManager pm = context.getPackageManager();

        if(pm != null) {
            ComponentName myCustomWidget = new ComponentName(context, GoogleStyleWidgetProvider.class);
            ComponentName customWidgetMiniMax = new ComponentName(context, GoogleStyleStandardWidgetProvider.class);


            pm.getComponentEnabledSetting(myCustomWidget);

            pm.getComponentEnabledSetting(customWidgetMiniMax);


            if (enabled) {
                // Activate the widgets
                pm.setComponentEnabledSetting(myCustomWidget,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(customWidgetMiniMax,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Log.d("enableWidgets", "-> Changed My Custom Widget' to ENABLED!");
            } else {
                // Deactivate the widgets
                pm.setComponentEnabledSetting(myCustomWidget,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(customWidgetMiniMax,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Log.d("enableWidgets", "-> Changed 'My Custom Widget' to DISABLED!");
                // Notifications are unscheduled only on the disable path. Enabling the widgets
                // does not schedule them again here.
                NotificationUtils.unschedule(context);
            }
        }
    }


    public static boolean isAppRunning(Context context, final String packageName) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is true only for a process whose name exactly matches packageName. On current
        // Android versions this list covers only the caller's own processes.
        final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null)
        {
            for (final ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
                if (processInfo.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static List<String> getLogs() {
        List<String> logs = new ArrayList<>();
        try {
            // the command "logcat -d *:V" dumps the system's log
            String pid = "" + android.os.Process.myPid();
            // "-d" makes logcat dump its buffer and exit, so the read loop ends. "*:V" includes
            // every tag at verbose level. If anything fails, the lines collected so far are
            // returned.
            String[] cmd = new String[] {"logcat", "-d", "*:V"};
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 4096);

            String s;
            while ((s = bufferedReader.readLine()) != null) {
                logs.add(s);
            }
            bufferedReader.close();
            process.destroy();

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return logs;
    }

    public static void closeKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard of the activity's window; a hidden keyboard stays hidden.
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }


    public static boolean isPrelaunchTestDevice(Context context) {
        try {
            // Reads the system setting "firebase.test.lab". Only the exact string "true" counts,
            // and a missing value or any error yields false.
            String testLabSetting =
                    Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
            return "true".equals(testLabSetting);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppInForeground(Context context) {
        if(context == null) {
            return false;
        }

        // A BaseActivity is checked through its own foreground flag together with a lifecycle of
        // at least STARTED. Any other Context falls back to the process-importance check below.
        if(context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            return activity.isInForegroung() && getActivityCurrentState(activity).isAtLeast(Lifecycle.State.STARTED);
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if(appProcesses == null) {
                return false;
            }

            final String packageName = context.getPackageName();
            for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The result is true only when a process with exactly the package name is listed
                // at IMPORTANCE_FOREGROUND. A missing ActivityManager or process list returns
                // false.
                if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Lifecycle.State getActivityCurrentState(AppCompatActivity activity) {
        // A null activity is reported as DESTROYED, so isAtLeast(STARTED) fails and the caller
        // gets false.
        if(activity == null) {
            return Lifecycle.State.DESTROYED;
        }
        return activity.getLifecycle().getCurrentState();
    }

    public static boolean isMuted(Context context) {

        try {
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Silent or vibrate ringer modes count as muted. In normal mode the result depends on
            // the media stream volume, and any error reports the device as not muted.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                return getVolumeLevel(context) <= 0;
            } else {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "Error getting mute settings", e);
            return false;
        }
    }


     /**
      * Return the current media stream volume index.
      *
      * @param context The context.
      * @return The device's current media volume, or 1 on error.
      */
    public static int getVolumeLevel(@NonNull final Context context) {
        // Reads the volume index of the media stream. The error value 1 makes isMuted treat a
        // failed lookup as not muted.
        try {
            final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "Error getting volume settings", e);
            return 1;
        }
    }

    public static boolean isNewUser() {
        // Returns only what was last passed to setIsNewUser in this process, or false if nothing
        // was passed.
        return mIsNewUser;
    }

    public static void setIsNewUser(boolean mIsNewUser) {
        AppUtils.mIsNewUser = mIsNewUser;
    }

    public static boolean isFromGooglePlayStore(Context context) {

        // Only an exact match against these installer package names counts. A null installer, as
        // with a sideloaded app, returns false.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        boolean fromGooglePlayStpre = installer != null && validInstallers.contains(installer);
        Log.d(TAG, "isFromGooglePlayStore: " + fromGooglePlayStpre);

        return fromGooglePlayStpre;
    }





    public static boolean askForInAppReviewIfPossible(Activity activity) {
        try {
            // Reading the elapsed time also saves the first-launch time if it is missing. toDays
            // truncates, so 7 days and 23 hours count as 7.
            long deltaLastLaunchMs = AppUtils.getElapsedFromFirstAppLaunchTimestamp(activity);
            long deltaLastLaunchDays = TimeUnit.MILLISECONDS.toDays(deltaLastLaunchMs);
            boolean isInAppReviewEnabled = FirebaseRemoteConfigUtils.getInstance(activity)
                    .isInAppReviewEnabled();
            long inAppReviewDaysBeforeAsk = FirebaseRemoteConfigUtils.getInstance(activity)
                    .getInAppReviewDaysBeforeAsk();

            // All three conditions are needed, and the day count must be strictly greater than the
            // threshold. With a threshold of 7, 8 whole days pass and 7 days 23 hours do not.
            if(isInAppReviewEnabled && deltaLastLaunchDays > inAppReviewDaysBeforeAsk && isFromGooglePlayStore(activity)) {
                ReviewManager manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();

                // The review request finishes asynchronously. So a return value of true only means
                // the flow was requested, not that a dialog was shown or a review left.
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We got the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();

                        // launchReviewFlow needs the ReviewInfo from the step before it, so it can
                        // only run inside the success branch of the first task.
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(task2 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            FirebaseAnalyticsUtils.logEvent("in_app_review_completed", null, activity);

                        });
                    } else {
                        // There was some problem, log or handle the error code.
                        Log.e(TAG, task.getException().getMessage(), task.getException());
                        // The failure is logged, reported as a non-fatal exception, and counted as
                        // an analytics event, all under the "in_app_review_error" name that the
                        // catch below also uses.
                        FirebaseCrashlyticsUtils.recordException("event", "in_app_review_error", task.getException().getMessage(), task.getException());
                        FirebaseAnalyticsUtils.logEvent("in_app_review_error", null, activity);
                    }
                });
                return true;
            }
        } catch (Throwable e) {
            // An error while checking the conditions or starting the request is reported the same
            // way as an asynchronous failure, and the method returns false.
            e.printStackTrace();
            FirebaseCrashlyticsUtils.recordException("event", "in_app_review_error", e.getMessage(), e);
            FirebaseAnalyticsUtils.logEvent("in_app_review_error", null, activity);
        }
        return false;
    }

    /**
     * Connects to a HTTP URL and returns <code>true</code> if the response code is 200.
     * @param url The HTTP URL to be pinged.
     * @param timeout The connection timeout in millis.
     * @return <code>true</code> if the given HTTP URL has returned response code 200, otherwise <code>false</code>.
     */
    public static boolean isReachable(String url, int timeout) throws InterruptedException, IOException {
        try {
            // The connection is wrapped by FirebasePerfUrlConnection.instrument, so the request is
            // recorded by Firebase Performance Monitoring. Only the connect timeout is set.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            connection.setRequestProperty("User-Agent", "test");
            connection.setRequestProperty("Connection", "close");
            connection.setConnectTimeout(timeout);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only 200 counts as reachable. HttpURLConnection follows redirects by default, so the
            // code compared here is the final one after any redirect.
            return (responseCode == HttpURLConnection.HTTP_OK);
        } catch (IOException e) {
            Log.w(TAG, "isReachable: Error checking internet connection", e);
            return false;
        }
    }

    /**
     * Given a string representation of a class R file
     * it will return the int id value if it exists
     * @param idName resource id name
     * @return the resulting id value
     */
    public static int getIdByReflection(String idName, Activity activity){
        try {
            // Get the class R for your internal package
            // The package path string depends of yours activity.getPackageName()
            Class rClass = Class.forName(activity.getPackageName() + ".R$id");

            // get the reflection of the field
            Field field = rClass.getField(idName);

            // Return the value of the field
            return field.getInt(rClass);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS returns false. A dialog is shown only when Play Services
        // reports the error as user-resolvable.
        final int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // The Thread object is only used as the Runnable passed to runOnUiThread and is
                // never started. The dialog itself is shown on the UI thread.
                activity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        googleAPI.getErrorDialog(activity, result, 0).show();
                    }
                }));
            }
            return false;
        }
        return true;
    }

    public static Uri store(Bitmap bm, final String fileName, Context context) {

        File dir =  context.getCacheDir();
        // The file goes in the app's cache directory with a fixed prefix. Calling again with the
        // same fileName overwrites the earlier image.
        File file = new File(dir, "TheFrog_Weather_"+fileName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 85. Any write
            // error returns null before a URI is created.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // The authority must match a FileProvider declared for the app whose paths include the
            // cache directory. Otherwise an IllegalArgumentException is thrown, which is logged
            // here, and null is returned.
            return FileProvider.getUriForFile(context, "com.sylenix.frogweather.fileprovider", file);
        } catch (IllegalArgumentException e) {
            Log.e("File Selector",
                    "The selected file can't be shared: " + file.toString());
        }
        return null;
    }

    /**
     * Shares a picture of rootView, as laid out now, with a link to the weather's city. The
     * listener gets onSuccess with the picture's URI, or onError when it cannot be stored.
     */
    public static void shareWeather(Weather weather, View rootView, GenericListener listener, FragmentActivity activity) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
            rootView.draw(new Canvas(bitmap));
            Uri uri = store(bitmap, "Share_" + System.currentTimeMillis() + ".png", activity);
            if (uri == null) {
                listener.onError("The weather picture cannot be stored", null);
                return;
            }
            String url = String.format("https://weather-share.example/?cityName=%s&cityCountryCode=%s&cityLatLng=%s",
                    Uri.encode(weather.getCity()), Uri.encode(weather.getCountry()), Uri.encode(weather.getLatLngAsString()));
            shareImage(uri, weather.getCity(), url, activity);
            listener.onSuccess(uri);
        } catch (Exception e) {
            listener.onError("The weather cannot be shared", e);
        }
    }

    private static void shareImage(Uri contentUri, String subject, String extraText, Activity activity){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, extraText);
        // The read-URI grant lets the receiving app open the content URI. The chooser forwards
        // this grant to the app the user picks.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        try {
            activity.startActivity(Intent.createChooser(intent, "Share Screenshot"));
        } catch (ActivityNotFoundException ex) {
            Toasty.error(activity, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareWeatherPayloads(Context context) {
        try {
            City currentCity = VisibleSettingsUtils.getCurrentCity(context);
            if (isEmptyCity(currentCity)) {
                Toasty.error(context, "No city selected", Toast.LENGTH_SHORT).show();
                return;
            }

            // Create ZIP file with all cached payloads
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // Every character that is not an ASCII letter or digit becomes "_". For example, "São
            // Paulo" becomes "S_o_Paulo", which keeps the file name within a safe character set.
            String cityName = currentCity.getName().replaceAll("[^a-zA-Z0-9]", "_");
            String zipFileName = "TheFrog_Weather_Payloads_" + cityName + "_" + timestamp + ".zip";
            
            // Create ZIP in memory
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(baos);
            
            int filesAdded = 0;
            // Entries follow CacheType declaration order, and each one uses the fixed name that
            // importWeatherPayloadsFromZip expects.
            for (AppUtils.CacheType cacheType : AppUtils.CacheType.values()) {
                String payload = null;
                String fileName = "";
                
                switch (cacheType) {
                    case TODAY:
                        payload = HiddenSettingsUtils.getCachedLastToday(currentCity, null, true, context);
                        fileName = "today.json";
                        break;
                    case UVI_TODAY:
                        payload = HiddenSettingsUtils.getCachedLastUvToday(currentCity, null, true, context);
                        fileName = "uvi_today.json";
                        break;
                    case LONGTERM_HOURLY:
                        payload = HiddenSettingsUtils.getCachedLastLongTermHourly(currentCity, null, true, context);
                        fileName = "longterm_hourly.json";
                        break;
                    case SIXTEEN_DAYS:
                        payload = HiddenSettingsUtils.getCachedLastSixteenDays(currentCity, null, true, context);
                        fileName = "sixteen_days.json";
                        break;
                    case AIR_QUALITY_TODAY:
                        payload = HiddenSettingsUtils.getCachedLastAirQualityToday(currentCity, null, true, context);
                        fileName = "air_quality_today.json";
                        break;
                    case AIR_QUALITY_LONGTERM:
                        payload = HiddenSettingsUtils.getCachedLastAirQualityLongTerm(currentCity, null, true, context);
                        fileName = "air_quality_longterm.json";
                        break;
                }
                
                // Null or empty payloads are skipped, so the archive holds only cache types that
                // currently have data, and filesAdded counts them.
                if (payload != null && !payload.isEmpty()) {
                    ZipEntry entry = new ZipEntry(fileName);
                    zos.putNextEntry(entry);
                    zos.write(payload.getBytes("UTF-8"));
                    zos.closeEntry();
                    filesAdded++;
                }
            }
            
            // Closing the ZipOutputStream writes the ZIP's central directory. baos only holds a
            // complete archive after this call.
            zos.close();
            
            if (filesAdded == 0) {
                Toasty.info(context, "No cached payloads found", Toast.LENGTH_SHORT).show();
                return;
            }
            
            byte[] zipData = baos.toByteArray();
            
            // Save to Download folder using MediaStore (Android 10+) or legacy method
            Uri savedFileUri = null;
            
            // On Android 10 (API 29) and later the file is written through MediaStore. Older
            // versions write directly to the public Downloads directory.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Android 10+ use MediaStore
                ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, zipFileName);
                values.put(MediaStore.Downloads.MIME_TYPE, "application/zip");
                // IS_PENDING=1 hides the item from other apps while it is being written. It is
                // reset to 0 after the write to publish the finished file.
                values.put(MediaStore.Downloads.IS_PENDING, 1);
                
                Uri downloadUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                // insert can return null, and in that case nothing is written. savedFileUri stays
                // null, and the "failed to save" toast follows.
                savedFileUri = context.getContentResolver().insert(downloadUri, values);
                
                if (savedFileUri != null) {
                    try (OutputStream os = context.getContentResolver().openOutputStream(savedFileUri)) {
                        os.write(zipData);
                    }
                    
                    values.clear();
                    values.put(MediaStore.Downloads.IS_PENDING, 0);
                    context.getContentResolver().update(savedFileUri, values, null, null);
                }
            } else {
                // Android 9 and below use legacy approach
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs();
                }
                File zipFile = new File(downloadsDir, zipFileName);
                
                try (FileOutputStream fos = new FileOutputStream(zipFile)) {
                    fos.write(zipData);
                }
                
                // Notify media scanner
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(zipFile));
                context.sendBroadcast(scanIntent);
                // the share goes through the FileProvider, as a plain file URI may not leave the app
                savedFileUri = FileProvider.getUriForFile(context, "com.sylenix.frogweather.fileprovider", zipFile);
            }
            
            // Share the saved file
            if (savedFileUri != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/zip");
                shareIntent.putExtra(Intent.EXTRA_STREAM, savedFileUri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Weather Payloads - " + currentCity.getCompleteName());
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Weather data payloads for " + currentCity.getCompleteName() + 
                                    "\nExported on " + timestamp + "\nFiles: " + filesAdded);
                // The read grant allows the chosen app to open the saved URI. The success toast
                // appears as soon as the chooser is started, not after anything is actually
                // shared.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                
                context.startActivity(Intent.createChooser(shareIntent, "Share Weather Payloads"));
                Toasty.success(context, filesAdded + " payload(s) saved to Downloads", Toast.LENGTH_SHORT).show();
            } else {
                Toasty.error(context, "Failed to save ZIP file", Toast.LENGTH_SHORT).show();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error sharing payloads", e);
            Toasty.error(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public static void importWeatherPayloadsFromZip(Uri zipUri, Context context) {
        try {
            // Imported payloads are always stored under the currently selected city, whatever city
            // the ZIP was exported for.
            City currentCity = VisibleSettingsUtils.getCurrentCity(context);
            if (isEmptyCity(currentCity)) {
                Toasty.error(context, "No city selected", Toast.LENGTH_SHORT).show();
                return;
            }
            
            InputStream inputStream = context.getContentResolver().openInputStream(zipUri);
            if (inputStream == null) {
                Toasty.error(context, "Cannot open file", Toast.LENGTH_SHORT).show();
                return;
            }
            
            ZipInputStream zis = new ZipInputStream(inputStream);
            ZipEntry entry;
            int filesImported = 0;
            
            // Each entry is read fully into memory and decoded as UTF-8 before its name is
            // matched.
            while ((entry = zis.getNextEntry()) != null) {
                String fileName = entry.getName();

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                String payload = bos.toString("UTF-8");

                // Names must match the export names exactly. An entry in a subfolder, such as
                // "x/today.json", is logged as unknown and skipped. A repeated name saves again,
                // overwriting the earlier payload and counting a second time.
                switch (fileName) {
                    case "today.json":
                        HiddenSettingsUtils.saveCachedLastToday(currentCity, payload, context);
                        filesImported++;
                        break;
                    case "uvi_today.json":
                        HiddenSettingsUtils.saveCachedLastUvToday(currentCity, payload, context);
                        filesImported++;
                        break;
                    case "longterm_hourly.json":
                        HiddenSettingsUtils.saveCachedLastLongTermHourly(currentCity, payload, context);
                        filesImported++;
                        break;
                    case "sixteen_days.json":
                        HiddenSettingsUtils.saveCachedLastSixteenDays(currentCity, payload, context);
                        filesImported++;
                        break;
                    case "air_quality_today.json":
                        HiddenSettingsUtils.saveCachedLastAirQualityToday(currentCity, payload, context);
                        filesImported++;
                        break;
                    case "air_quality_longterm.json":
                        HiddenSettingsUtils.saveCachedLastAirQualityLongTerm(currentCity, payload, context);
                        filesImported++;
                        break;
                    default:
                        Log.w(TAG, "Unknown file in ZIP: " + fileName);
                }
                
                zis.closeEntry();
            }
            
            // The streams are closed only on this success path. The count then decides between a
            // success toast and an info toast.
            zis.close();
            inputStream.close();
            
            if (filesImported > 0) {
                Toasty.success(context, "Imported " + filesImported + " payload(s). Restart app or refresh to see data.", Toast.LENGTH_LONG).show();
            } else {
                Toasty.info(context, "No valid payloads found in ZIP", Toast.LENGTH_SHORT).show();
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error importing payloads", e);
            Toasty.error(context, "Error importing: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    
    // ========== MULTILANGUAGE SYSTEM ==========
    
    /**
     * Recupera la Locale corrente dalla configurazione del Context.
     * 
     * @param context Context per accedere alla Configuration
     * @return Locale corrente, o Locale.getDefault() se non disponibile
     */
    public static Locale getCurrentLocale(Context context) {
        // Only the first locale of the Context's resources configuration is used. If it is null,
        // the JVM default locale is used instead.
        Locale result = context.getResources().getConfiguration().getLocales().get(0);
        if (result == null) {
            result = Locale.getDefault();
        }
        return result;
    }
    
    /**
     * Recupera il codice lingua corrente (es. "en", "it")
     * 
     * @param context Context per accedere alla Configuration
     * @return Codice lingua della Locale corrente
     */
    public static String getCurrentLanguageCode(Context context) {
        Locale locale = getCurrentLocale(context);
        // Returns the language part of the locale. getOpenWeatherApiURL sends this value as the
        // lang parameter.
        return locale.getLanguage();
    }
    
    /**
     * Recupera il nome visualizzato della lingua corrente (es. "English", "Italiano")
     * 
     * @param context Context per accedere alla Configuration
     * @return Nome della lingua nella lingua corrente
     */
    public static String getCurrentDisplayLanguage(Context context) {
        Locale locale = getCurrentLocale(context);
        // getDisplayLanguage() names the language in the default display locale. Locale.ITALIAN
        // under an English default gives "Italian".
        return locale.getDisplayLanguage();
    }
    
    // ========== LOCALE FALLBACK SYSTEM ==========
    
    /**
     * Assicura che il Context abbia una configurazione di locale valida.
     * Se la LocaleList è vuota o contiene locale nulli, viene creato un Context
     * con la locale di default.
     * 
     * @param context Context da validare
     * @return Context con configurazione valida (o lo stesso context se già valido)
     */
    public static Context ensureValidLocaleConfiguration(Context context) {
        // A null context is returned as it is, without any check.
        if (context == null) {
            return context;
        }
        
        try {
            // The check runs on a copy of the configuration, so the original resources stay
            // unchanged. Any fix produces a new Context through createConfigurationContext.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            android.os.LocaleList localeList = config.getLocales();
            
            // An empty or null list, or a null entry anywhere in it, is replaced by a single
            // default locale. A valid list returns the original context unchanged.
            if (localeList == null || localeList.isEmpty()) {
                Log.w(TAG, "Locale list is null or empty, setting default locale");
                config.setLocales(new android.os.LocaleList(getDefaultLocale()));
                return context.createConfigurationContext(config);
            }
            
            // Verifica ogni locale nella lista
            for (int i = 0; i < localeList.size(); i++) {
                Locale locale = localeList.get(i);
                if (locale == null) {
                    Log.w(TAG, "Locale at index " + i + " is null, setting default locale");
                    config.setLocales(new android.os.LocaleList(getDefaultLocale()));
                    return context.createConfigurationContext(config);
                }
            }
            
            return context;
        } catch (Throwable t) {
            Log.e(TAG, "Error ensuring valid locale configuration", t);
            // Return the original context if we can't fix it
            return context;
        }
    }
    
    /**
     * Assicura che la configurazione delle Resources non abbia una lista di locali vuota,
     * impostando la locale di default direttamente sulla configurazione.
     * 
     * @param resources Resources da validare
     */
    public static void ensureNonEmptyLocales(android.content.res.Resources resources) {
        if (resources == null) {
            return;
        }
        
        try {
            // Unlike ensureValidLocaleConfiguration, this changes the live configuration of the
            // given Resources in place. It fixes only an empty list, not null entries.
            Configuration defaultConfig = resources.getConfiguration();
            if (defaultConfig != null && defaultConfig.getLocales().isEmpty()) {
                Log.w(TAG, "Resources locale list is empty, setting default locale");
                defaultConfig.setLocales(new android.os.LocaleList(getDefaultLocale()));
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error ensuring non-empty resources locales", t);
            // Non fare nulla se non possiamo aggiornare la configurazione
        }
    }
    
    /**
     * Recupera un locale di fallback con gestione errori, senza mai restituire null.
     * 
     * @return Default Locale, o Locale.US come fallback se tutto il resto fallisce
     */
    private static Locale getDefaultLocale() {
        try {
            // Returns Locale.US only when the default locale is null or throws, so callers never
            // receive null.
            Locale locale = Locale.getDefault();
            if (locale != null) {
                return locale;
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error getting Locale.getDefault()", t);
        }
        return Locale.US;
    }
    
    /**
     * Validates a Configuration object and fixes it if it contains null locales.
     * Utility method for use in onConfigurationChanged() implementations.
     * 
     * @param config Configuration to validate (will be modified in-place if invalid)
     * @param activityName Name of the activity for logging purposes
     * @return true if Configuration was invalid and was fixed, false otherwise
     */
    public static boolean validateAndFixConfiguration(Configuration config, String activityName) {
        if (config == null) {
            return false;
        }
        
        try {
            // The Configuration is changed in place, with the same rules as
            // ensureValidLocaleConfiguration. A list that is null, empty, or contains a null entry
            // is replaced by one default locale. Errors are logged and return false.
            android.os.LocaleList localeList = config.getLocales();
            if (localeList == null || localeList.isEmpty()) {
                Log.w(activityName, "onConfigurationChanged: Locale list is null or empty, fixing configuration");
                config.setLocales(new android.os.LocaleList(getDefaultLocale()));
                return true;
            }
            
            // Controlla ogni elemento locale nella lista
            for (int i = 0; i < localeList.size(); i++) {
                Locale locale = localeList.get(i);
                if (locale == null) {
                    Log.w(activityName, "onConfigurationChanged: Null locale at index " + i + ", fixing configuration");
                    config.setLocales(new android.os.LocaleList(getDefaultLocale()));
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.e(activityName, "Error validating configuration", t);
        }
        
        return false;
    }
    
    /**
     * Wrapper per le implementazioni di onConfigurationChanged() - utility statica.
     * Valida la configurazione, chiama il super e, in caso di errore, lo registra e riprova a chiamare il super.
     * 
     * Utilization:
     * ```java
     * @Override
     * public void onConfigurationChanged(@NonNull Configuration newConfig) {
     *     AppUtils.handleConfigurationChanged(newConfig, getClass().getSimpleName(), () -> super.onConfigurationChanged(newConfig));
     * }
     * ```
     * 
     * @param config Configuration to validate and fix
     * @param tag Logging tag (usually class name)
     * @param superCall Runnable containing the super.onConfigurationChanged() call
     */
    public static void handleConfigurationChanged(Configuration config, String tag, Runnable superCall) {
        try {
            // Validate and fix Configuration before calling super
            validateAndFixConfiguration(config, tag);
            
            // Assicurarsi di chiamare sempre il super anche se la configurazione non è valida
            superCall.run();
        } catch (Throwable t) {
            // If validation throws, superCall still runs here. If superCall itself threw partway
            // through, it runs a second time, and a second failure is only logged.
            Log.e(tag, "Error in onConfigurationChanged", t);
            // Chiama comunque il super
            try {
                superCall.run();
            } catch (Throwable t2) {
                Log.e(tag, "Error calling super.onConfigurationChanged", t2);
            }
        }
    }
}
