/*
 * Holds the weather state for one city in memory and refreshes it through request tasks that read
 * either a stored response body or the network. refreshWeather starts four weather tasks at once.
 * When all four have reported, it starts two air-quality tasks. Two CountDownLatch objects act
 * only as counters that decide which callback reaches the caller. Each task's parseResponse writes
 * the repository fields directly, and several tasks read fields that the others wrote, so the
 * final today record depends on which task finished last. The getters hand those fields to the UI;
 * the geocoding and webcam tasks leave the fields alone and answer only through their listener.
 */
package com.sylenix.frogweather.repository;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.listeners.GenericListener;
import com.sylenix.frogweather.models.City;
import com.sylenix.frogweather.models.ParsedLongTermAirQualityObjects;
import com.sylenix.frogweather.models.ParsedLongTermHourlyObjects;
import com.sylenix.frogweather.models.ParsedTenDaysObjects;
import com.sylenix.frogweather.models.ParsedTodayAirObjects;
import com.sylenix.frogweather.models.ParsedTodayObjects;
import com.sylenix.frogweather.models.ParsedTodayUVIObjects;
import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.tasks.GenericRequestExecutor;
import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.tasks.TaskOutput;
import com.sylenix.frogweather.tasks.TaskResult;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.FirebaseAnalyticsUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.widgets.AbstractWidgetProvider;
import com.sylenix.frogweather.windy.Webcam;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherRepository {

    private static final String TAG = "WeatherRepository";

    /**
     * Application context, so the repository and the tasks it creates do not keep a reference to
     * the component that built it.
     */
    private final Context context;

    /**
     * Every field starts as an empty object or list, so getters called before the first refresh
     * return empty values rather than null; the task parse steps later replace or mutate them.
     */
    private Weather todayWeather = new Weather();
    private Weather tomorrowWeather = new Weather();
    private List<Weather> dailyNext10DaysWeather = new ArrayList<>();
    private List<Weather> hourlyTodayWeather = new ArrayList<>();
    private List<Weather> hourlyTomorrowWeather = new ArrayList<>();
    private List<Weather> hourly10DaysWeather = new ArrayList<>();
    /**
     * Has no getter: it reaches callers only through the merge in getLongTermHourlyWeather and
     * through the long-term air-quality parse.
     */
    private List<Weather> hourlyNext5DaysWeather = new ArrayList<>();

    public WeatherRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    // -------------------------------------------------------------------------
    // GETTERS per la UI
    // -------------------------------------------------------------------------

    public Weather getTodayWeather() {
        // Rewrites the stored date on every call, so the returned record carries the current
        // instant in the city's own time zone rather than the time of the last parse; the object
        // is shared, so every holder sees the change.
        if (todayWeather != null) {
            // Ricalcolo il momento esatto chiamando la funzione globale con il TimeZone corretto
            ZonedDateTime nowDate = TimeUtils.getCurrentZonedDateTime(todayWeather.getTimezone());
            todayWeather.setDate(nowDate.toInstant().toEpochMilli(), todayWeather.getTimezone());
        }
        return todayWeather;
    }
    public Weather getTomorrowWeather() {
        return tomorrowWeather;
    }
    /**
     * The daily forecast dayOffset days from today, or null past the forecast.
     */
    public Weather getDailyWeather(int dayOffset) {
        // Index 0 is today and index 1 is tomorrow, the same entries the daily task copies into
        // todayWeather and tomorrowWeather; with an empty list even offset 0 yields null.
        return dayOffset >= 0 && dayOffset < dailyNext10DaysWeather.size() ? dailyNext10DaysWeather.get(dayOffset) : null;
    }
    public List<Weather> getHourlyTodayWeather() {
        // Returns the live field; the hourly parse later replaces the reference, so callers must
        // call again to see new data.
        return hourlyTodayWeather;
    }
    public List<Weather> getHourlyTomorrowWeather() {
        return hourlyTomorrowWeather;
    }
    public List<Weather> getHourly10DaysWeather() {
        return hourly10DaysWeather;
    }

    /**
     * 0 = oggi, 1 = domani, altrimenti i giorni successivi uniti in un'unica lista.
     */
    public List<Weather> getLongTermHourlyWeather(int numberOfDays) {
        // Any value other than 0 or 1, negatives included, falls through to the merged list built
        // from today, tomorrow, the daily list and the five-day hourly list.
        if (numberOfDays == 0) return hourlyTodayWeather;
        if (numberOfDays == 1) return hourlyTomorrowWeather;
        // The merge result is copied into a new list, so callers can add or remove items without
        // changing the repository's lists.
        List<Weather> hourlyWeather = new ArrayList<>();
        hourlyWeather.addAll(AppUtils.mergeNextDaysWeather(todayWeather, tomorrowWeather, dailyNext10DaysWeather, hourlyNext5DaysWeather, context));
        return hourlyWeather;
    }

    // -------------------------------------------------------------------------
    // LOGICA DI BUSINESS: Cache
    // -------------------------------------------------------------------------

    /**
     * Carica il meteo attuale dalla cache se non è scaduta.
     */
    public boolean loadCachedTodayWeatherIfValid(City city) {
        // Returns false without reading anything when the city is empty or its TODAY cache entry
        // has expired.
        if (AppUtils.isEmptyCity(city)) return false;

        // Se la cache è scaduta non carica nulla
        if (AppUtils.isCachedWeatherExpired(city, AppUtils.CacheType.TODAY, context)) return false;

        // This read passes true as the third argument, where the refresh path passes false; a null
        // or empty body counts as a miss.
        String cachedResponse = HiddenSettingsUtils.getCachedLastToday(city, null, true, context);
        if (cachedResponse != null && !cachedResponse.isEmpty()) {
            ParsedTodayObjects parsedTodayObjects =
                    new ParsedTodayObjects(cachedResponse, true, context);
            // todayWeather is replaced only when the parse reports OK, so a corrupt stored body
            // leaves the current record untouched and returns false.
            if (parsedTodayObjects.getResult().getStatus() == JsonParseResult.Status.OK) {
                this.todayWeather = parsedTodayObjects.getTodayWeather();
                return true;
            }
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // NETWORK & PARSING
    // -------------------------------------------------------------------------

    /**
     * Avvia in parallelo le 4 chiamate meteo e, al loro termine, le 2 della qualità dell'aria.
     * Chiama listener.onSuccess("PARTIAL_TODAY_READY") quando il meteo attuale è pronto.
     * Chiama listener.onSuccess() o listener.onError() in base all'ultima chiamata della qualità dell'aria;
     * se l'ultima chiamata meteo fallisce chiama listener.onError() senza proseguire.
     */
    public void refreshWeather(City currentCity, boolean refresh, GenericListener listener) {
        Log.d(TAG, "refreshWeather: Start");
        // refresh true sends every endpoint to the network; refresh false lets each fetch use its
        // own stored body and go to the network only when that body is null or empty.
        final boolean isCached = !refresh; // È cached all'inverso del refresh
        // The check runs before any task starts, so an empty city produces one onError and no
        // requests.
        if (AppUtils.isEmptyCity(currentCity)) {
            Log.d(TAG, "refreshWeather: Current city is empty unable to refresh the weather");
            if (listener != null) {
                listener.onError("City is empty", new IllegalArgumentException("City cannot be empty"));
            }
            return;
        }

        // -------------------------------------------------------------------------
        // CountDownLatch: la seconda fase (qualità dell'aria) parte solo quando
        // tutte le chiamate meteo sono terminate; il refresh è completo quando
        // terminano entrambe le chiamate della qualità dell'aria.
        // -------------------------------------------------------------------------
        CountDownLatch countDownLatchForAirQuality = new CountDownLatch(2);
        // Both air-quality callbacks count down this latch, and the caller hears only from the one
        // that brings it to zero. Example: long-term succeeds first and today's air call then
        // fails, so the caller gets onError with that failure; in the opposite order the caller
        // gets onSuccess.
        final GenericListener waitForAirQuality = new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                countDownLatchForAirQuality.countDown();
                if (countDownLatchForAirQuality.getCount() == 0 && listener != null) {
                    listener.onSuccess("Weather refresh completed");
                }
            }
            @Override
            public void onError(String message, Throwable exception) {
                countDownLatchForAirQuality.countDown();
                if (countDownLatchForAirQuality.getCount() == 0 && listener != null) {
                    listener.onError(message, exception);
                }
            }
        };

        // Counts the four weather callbacks, and nothing waits on it. If the fourth callback is a
        // success, the air-quality phase starts even when earlier calls failed. Example: UV ok,
        // hourly error, daily ok, today ok, so air quality runs. If the fourth callback is an
        // error, the caller gets onError and no air-quality call is made.
        CountDownLatch countDownLatchForWeather = new CountDownLatch(4);
        GenericListener waitForWeather = new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                countDownLatchForWeather.countDown();
                if (countDownLatchForWeather.getCount() == 0) {
                    // Both air-quality tasks start only here: the today air parse reads
                    // todayWeather's time zone, and the long-term parse receives every weather
                    // field.
                    fetchTodayAirQuality(currentCity, isCached, waitForAirQuality);
                    fetchLongTermAirQuality(currentCity, isCached, waitForAirQuality);
                }
            }
            @Override
            public void onError(String message, Throwable exception) {
                countDownLatchForWeather.countDown();
                if (countDownLatchForWeather.getCount() == 0 && listener != null) {
                    listener.onError(message, exception);
                }
            }
        };

        // Wraps the today callback so the caller hears PARTIAL_TODAY_READY as soon as current
        // conditions parse. The today call still counts as one of the four.
        GenericListener todayReadyListener = new GenericListener() {
            @Override
            public void onSuccess(Object data) {
                // Segnala subito che il meteo attuale è pronto;
                // il completamento arriva solo al termine delle altre chiamate.
                if(listener != null) listener.onSuccess("PARTIAL_TODAY_READY");
                waitForWeather.onSuccess(data);
            }
            @Override
            public void onError(String message, Throwable exception) {
                // A failed today call sends no partial signal, only a count-down.
                waitForWeather.onError(message, exception);
            }
        };

        // All four calls start without waiting for each other, so the order in which they write
        // shared fields is not fixed. TodayWeatherTask and SixteenDaysWeatherTask each copy what
        // they need from the other's data when it is already loaded.
        fetchTodayUVIndex(currentCity, isCached, waitForWeather);
        fetchTodayWeather(currentCity, isCached, todayReadyListener);
        fetchLongTermHourlyWeather(currentCity, isCached, waitForWeather);
        fetchSixteenDaysWeather(currentCity, isCached, waitForWeather);
    }

    /**
     * A non-empty stored body goes to the task under the key "cachedResponse" and no coordinates
     * are sent. Otherwise, including when isCached is true but nothing is stored, the task gets
     * the city's coordinates under "coords". The fetch methods below follow the same pattern with
     * their own cache entry and task.
     */
    private void fetchTodayWeather(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastToday(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new TodayWeatherTask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new TodayWeatherTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    private void fetchLongTermHourlyWeather(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastLongTermHourly(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new LongTermHourlyWeatherTask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new LongTermHourlyWeatherTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    /**
     * The parsed daily list from this call also supplies today's min and max and tomorrowWeather.
     */
    private void fetchSixteenDaysWeather(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastSixteenDays(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new SixteenDaysWeatherTask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new SixteenDaysWeatherTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    /**
     * The UV parse writes into whatever object todayWeather is at that moment.
     */
    private void fetchTodayUVIndex(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastUvToday(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new TodayUVITask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new TodayUVITask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    /**
     * Called only from the weather counter, after the weather phase has set todayWeather or left
     * the previous one in place.
     */
    private void fetchTodayAirQuality(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastAirQualityToday(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new TodayAirQualityTask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new TodayAirQualityTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    private void fetchLongTermAirQuality(City city, boolean isCached, GenericListener listener) {
        if (isCached) {
            String cachedResponse = HiddenSettingsUtils.getCachedLastAirQualityLongTerm(city, null, false, context);
            if (cachedResponse != null && !cachedResponse.isEmpty()) {
                new LongTermAirQualityTask(context, listener).execute(Pair.create("cachedResponse", cachedResponse));
                return;
            }
        }
        new LongTermAirQualityTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    /**
     * Esegue la ricerca testuale della Città.
     */
    /**
     * The webcams near the city, as a list of Webcam, or onError with the failure's name.
     */
    public void searchWebcams(City city, GenericListener listener) {
        // Sends only the city's coordinates; the webcam task reads and writes no weather field.
        new SearchWebcamsTask(context, listener).execute(Pair.create("coords", city.getLatLng()));
    }

    public void findCities(String searchedText, int maxNumberOfItems, GenericListener findCitiesListener) {
        // A null or empty search text ends with onError and no request; maxNumberOfItems is sent
        // unchanged as the "limit" parameter.
        if(searchedText == null || searchedText.isEmpty()) {
            if(findCitiesListener != null) findCitiesListener.onError("cityName must be provided", new IllegalArgumentException("Search parameters missing"));
            return;
        }
        new FindCitiesTask(context, findCitiesListener).execute(Pair.create("city", searchedText), Pair.create("limit", maxNumberOfItems));
    }

    /**
     * Esegue il Reverse Geocoding (da coordinate a testo).
     */
    public void getCityNameByCoords(LatLng coords, String useThisCityName, String useThisCityCountryCode, GenericListener getCityNameListener) {
        // coords goes both into the task, where it overrides the response's latitude and
        // longitude, and into the request as "coords". A null name or country code means the
        // response's value is used.
        new GetCityNameTask(context, useThisCityName, useThisCityCountryCode, coords, getCityNameListener).execute(Pair.create("coords", coords));
    }

    /**
     * Meteo attuale
     * Endpoint: /weather/current
     */
    private class TodayWeatherTask extends GenericRequestExecutor {

        private final String TAG = TodayWeatherTask.class.getSimpleName();

        public TodayWeatherTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected void onPostExecute(TaskOutput taskOutput) {
            // Widgets are updated after the base class has handled the output, for stored and
            // network responses alike.
            super.onPostExecute(taskOutput);
            AbstractWidgetProvider.updateWidgets(context);
        }

        @Override
        protected String getAPIUrl() {
            // The analytics event is logged each time the executor asks for the URL; every weather
            // and air-quality task does the same.
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/weather/current";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            ParsedTodayObjects parsedTodayObjects = new ParsedTodayObjects(responseBody, isCached, context);

            // The UV value is saved before todayWeather is replaced, because the UV task may
            // already have written into the old object.
            double uviBackup = todayWeather.getUvIndex();

            todayWeather = parsedTodayObjects.getTodayWeather();

            // A negative UV from this parse is treated as no value, so the saved one goes back.
            // Example: the UV task wrote 5.2 earlier and this parse gives -1, so 5.2 stays.
            if(todayWeather.getUvIndex() < 0) {
                todayWeather.setUvIndex(uviBackup);
            }

            // If the daily task finished first, its first day's min and max overwrite the parsed
            // ones. Whenever the daily list is loaded, today's range comes from it, whichever task
            // ran last.
            if(!dailyNext10DaysWeather.isEmpty()) {
                Weather firstDayIn10DaysWeather = dailyNext10DaysWeather.get(0);
                todayWeather.setTemperatureMin(firstDayIn10DaysWeather.getTemperatureMin());
                todayWeather.setTemperatureMax(firstDayIn10DaysWeather.getTemperatureMax());
            }

            return parsedTodayObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Previsioni orarie
     * Endpoint: /weather/hourly
     */
    private class LongTermHourlyWeatherTask extends GenericRequestExecutor {

        private final String TAG = LongTermHourlyWeatherTask.class.getSimpleName();

        public LongTermHourlyWeatherTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/weather/hourly";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            ParsedLongTermHourlyObjects parsedLongTermHourlyObjects = new ParsedLongTermHourlyObjects(responseBody, isCached, context);
            // All four hourly references come from one parse and are replaced together; lists
            // handed out earlier keep the old data.
            hourlyTodayWeather = parsedLongTermHourlyObjects.getHourlyTodayWeather();
            hourlyTomorrowWeather = parsedLongTermHourlyObjects.getHourlyTomorrowWeather();
            hourly10DaysWeather = parsedLongTermHourlyObjects.getHourly10DaysWeather();
            hourlyNext5DaysWeather = parsedLongTermHourlyObjects.getHourlyNext5DaysWeather();
            return parsedLongTermHourlyObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Previsioni giornaliere
     * Endpoint: /weather/daily
     */
    private class SixteenDaysWeatherTask extends GenericRequestExecutor {

        private final String TAG = SixteenDaysWeatherTask.class.getSimpleName();

        public SixteenDaysWeatherTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/weather/daily?cnt=12";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            ParsedTenDaysObjects parsedTenDaysObjects = new ParsedTenDaysObjects(responseBody, isCached, context);
            // The daily list is replaced before any derived field is touched, so a
            // TodayWeatherTask parse that runs afterwards copies min and max from this new list.
            dailyNext10DaysWeather = parsedTenDaysObjects.getDailyNext10DaysWeather();

            try {
                if(!dailyNext10DaysWeather.isEmpty()) {

                    Weather firstDayIn10DaysWeather = dailyNext10DaysWeather.get(0);
                    // When no today record exists yet, the first daily entry is cloned so
                    // todayWeather has data without sharing the list's object. Otherwise only min
                    // and max are copied and the current conditions stay.
                    if(todayWeather.isEmpty()) {
                        todayWeather = firstDayIn10DaysWeather.clone();
                    } else {
                        todayWeather.setTemperatureMin(firstDayIn10DaysWeather.getTemperatureMin());
                        todayWeather.setTemperatureMax(firstDayIn10DaysWeather.getTemperatureMax());
                    }
                }

                if(dailyNext10DaysWeather.size() > 1) {
                    // tomorrowWeather becomes the list's own element, not a copy. It keeps its
                    // previous value when the list has fewer than two entries.
                    tomorrowWeather = dailyNext10DaysWeather.get(1);
                }
            } catch (Throwable throwable) {
                // An error while deriving these fields is only logged; the daily list stays
                // replaced and the parser's status is still returned.
                Log.e(TAG, "Error getting min max temperatures", throwable);
            }

            return parsedTenDaysObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Indice UV attuale
     * Endpoint: /weather/uvi
     */
    private class TodayUVITask extends GenericRequestExecutor {

        private final String TAG = TodayUVITask.class.getSimpleName();

        public TodayUVITask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/weather/uvi";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            ParsedTodayUVIObjects parsedTodayUVIObjects = new ParsedTodayUVIObjects(responseBody, isCached, context);
            // Writes into the current todayWeather object. If TodayWeatherTask replaces that
            // object later, this value survives only through the uviBackup step there.
            todayWeather.setUvIndex(parsedTodayUVIObjects.getUvIndex());
            return parsedTodayUVIObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Qualità dell'aria dati attuali.
     * Endpoint: /air-pollution/current
     */
    private class TodayAirQualityTask extends GenericRequestExecutor {

        private final String TAG = TodayAirQualityTask.class.getSimpleName();

        public TodayAirQualityTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/air-pollution/current";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            // Needs today's time zone from the weather phase, which is why this task starts only
            // after all four weather calls have reported.
            ParsedTodayAirObjects parsedTodayAirObjects = new ParsedTodayAirObjects(responseBody, todayWeather.getTimezone(), isCached, context);
            todayWeather.setAirQuality(parsedTodayAirObjects.getAirQuality());
            return parsedTodayAirObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Qualità dell'aria previsioni.
     * Endpoint: /air-pollution/forecast
     */
    private class LongTermAirQualityTask extends GenericRequestExecutor {

        private final String TAG = LongTermAirQualityTask.class.getSimpleName();

        public LongTermAirQualityTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, null, context);
            return "https://backend.example/api/v1/air-pollution/forecast";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            // The parser receives the weather objects and lists as the weather phase left them.
            // This task sets no repository field itself and returns only the parse status.
            ParsedLongTermAirQualityObjects parsedLongTermAirQualityObjects = new ParsedLongTermAirQualityObjects(
                    responseBody,
                    isCached,
                    todayWeather,
                    hourlyTodayWeather,
                    tomorrowWeather,
                    hourlyTomorrowWeather,
                    hourlyNext5DaysWeather,
                    dailyNext10DaysWeather,
                    hourly10DaysWeather,
                    context);
            return parsedLongTermAirQualityObjects.getResult();
        }

        @Override
        protected void updateMainUI() {
        }
    }

    /**
     * Task asincrona per effettuare la find di una Città tramite una stringa
     * La risposta può essere più di una Città o nessuna.
     * Chiama listener.onSuccess(jsonArray) in caso di successo dove l'array sarà il risultato della ricerca sotto forma di JSONArray.
     * Chiama listener.onError(errorMsg, exception) in caso di errore della chiamata o di parsing.
     */
    private class SearchWebcamsTask extends GenericRequestExecutor {

        /**
         * Stays null unless parseResponse succeeds; onPostExecute uses that to tell a parse
         * failure from a result.
         */
        private List<Webcam> webcams;

        public SearchWebcamsTask(Context context, GenericListener listener) {
            super(context, null, listener);
        }

        @Override
        protected String getAPIUrl() {
            return "https://backend.example/api/v1/webcams";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            try {
                // Only the "webcams" array of the response object is read. Gson maps each element
                // to a Webcam, and Arrays.asList wraps the array in a fixed-size list.
                JSONArray list = new JSONObject(responseBody).getJSONArray("webcams");
                webcams = Arrays.asList(new Gson().fromJson(list.toString(), Webcam[].class));
                return new JsonParseResult(JsonParseResult.Status.OK, responseBody);
            } catch (JSONException | JsonParseException e) {
                return new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, responseBody, e);
            }
        }

        /**
         * Empty override, so the base class's pre-execute step does not run for this task.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(TaskOutput taskOutput) {
            // There are three outcomes. A failed request is handled by the base class and reported
            // with the TaskResult name. A successful request whose body did not parse is reported
            // with the parse status name and its exception. Otherwise the list goes to onSuccess.
            if (taskOutput.taskResult != TaskResult.SUCCESS) {
                // the app's message for a failed request; a parse failure leaves the weather cache
                handleTaskOutput(taskOutput);
                listener.onError(taskOutput.taskResult.name(), taskOutput.taskError);
            } else if (webcams == null) {
                listener.onError(taskOutput.jsonParseResult.getStatus().name(), taskOutput.jsonParseResult.getException());
            } else {
                listener.onSuccess(webcams);
            }
        }
    }

    private class FindCitiesTask extends GenericRequestExecutor {

        private final String TAG = FindCitiesTask.class.getSimpleName();

        /**
         * Set only when the response holds at least one city; otherwise it stays null.
         */
        private JSONArray cityList = null;

        public FindCitiesTask(Context context, GenericListener genericListener) {
            super(context, null, genericListener);
        }

        @Override
        protected String getAPIUrl() {
            Bundle bundle = new Bundle();
            // Tags the shared analytics event with this task's class name.
            bundle.putString("content", TAG);
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, bundle, context);
            return "https://backend.example/api/v1/geo/direct";
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            try {
                JSONArray listJsonArray =  new JSONArray(responseBody);
                int size = listJsonArray.length();
                // An empty JSON array returns CITY_NOT_FOUND instead of OK, and cityList stays
                // null.
                if(size == 0) {
                    Log.e(TAG, "No city found");
                    return new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, responseBody);
                }
                cityList = listJsonArray;
                return new JsonParseResult(JsonParseResult.Status.OK, responseBody);
            } catch (JSONException e) {
                // Se c'è un errore JSON, restituiamo l'errore
                Log.e(TAG, "JSONException Data: " + responseBody, e);
                return new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, responseBody, e);
            }
        }

        @Override
        protected void onPreExecute() {
            //DO NOTHING
        }

        @Override
        protected void onPostExecute(TaskOutput taskOutput) {
            handleTaskOutput(taskOutput);
            // Base handling runs first even when there is no listener; after that, a null listener
            // means nothing is reported.
            if(listener == null) return;
            if(taskOutput.taskResult != TaskResult.SUCCESS) {
                listener.onError(taskOutput.taskResult.name(), taskOutput.taskError);
            } else {
                // On a successful request only OK and JSON_EXCEPTION produce a callback; OK passes
                // the raw JSONArray of matches.
                JsonParseResult.Status jsonParseStatus = taskOutput.jsonParseResult.getStatus();
                if(JsonParseResult.Status.OK.equals(jsonParseStatus)) {
                    listener.onSuccess(cityList);
                } else if(JsonParseResult.Status.JSON_EXCEPTION.equals(jsonParseStatus)) {
                    listener.onError(jsonParseStatus.name(), taskOutput.jsonParseResult.getException());
                }
            }
        }
    }

    /**
     * Task asincrona per effettuare la reverse geocoding, dalle coordinate ritorna il nome della città
     * Chiama listener.onSuccess(city) in caso di successo, dove city conterrà tutte le informazioni sotto forma di City contenenti nome, coordinate e paese.
     * Chiama listener.onError(errorName, exception) in caso di errore.
     */
    private class GetCityNameTask extends GenericRequestExecutor  {

        private final String TAG = GetCityNameTask.class.getSimpleName();

        // Parametri da usare se passati al posto di quelli ottenuti dalla chiamata
        private final String useThisCityName;
        private final String useThisCityCountryCode;
        /**
         * Each override, when non-null, replaces the matching value from the response;
         * useThisLatLng supplies both latitude and longitude.
         */
        private final LatLng useThisLatLng;

        /**
         * Remains null when the response array is empty, and onSuccess then receives null.
         */
        private City resultCity = null;

        public GetCityNameTask(Context context, String useThisCityName, String useThisCityCountryCode, LatLng useThisLatLng, GenericListener genericListener) {
            super(context, null, genericListener);
            this.useThisCityName = useThisCityName;
            this.useThisCityCountryCode = useThisCityCountryCode;
            this.useThisLatLng = useThisLatLng;
        }

        @Override
        protected JsonParseResult parseResponse(String responseBody, boolean isCached) {
            Log.d(TAG, String.format("parseResponse isCached: %s", isCached));
            try {
                JSONArray jsonArray = new JSONArray(responseBody);
                // An empty array skips this block and still returns OK.
                if(jsonArray.length() > 0) {
                    // Only the first match is read.
                    JSONObject cityDetails = jsonArray.getJSONObject(0);

                    // Se i parametri sono nulli usa quelli della risposta, altrimenti quelli passati.
                    String cityName = useThisCityName == null ? cityDetails.optString("name", "") : useThisCityName;
                    // Example: name null, country code "IT", coordinates given. The name comes
                    // from the response, or is an empty string if absent; the country stays "IT";
                    // the coordinates are the given ones.
                    String cityCountryCode = useThisCityCountryCode == null ? cityDetails.optString("country", "") : useThisCityCountryCode;
                    // Without given coordinates, a missing lat or lon makes getDouble throw, and
                    // the result becomes JSON_EXCEPTION before any City is built.
                    double lat = useThisLatLng != null ? useThisLatLng.latitude : cityDetails.getDouble("lat");
                    double lon = useThisLatLng != null ? useThisLatLng.longitude : cityDetails.getDouble("lon");

                    resultCity = new City(cityName, cityCountryCode, new LatLng(lat, lon));
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException Data: " + responseBody, e);
                return new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, responseBody, e);
            }
            return new JsonParseResult(JsonParseResult.Status.OK, responseBody);
        }

        @Override
        protected void onPreExecute() {
            //DO NOTHING
        }

        @Override
        protected void onPostExecute(TaskOutput taskOutput) {
            handleTaskOutput(taskOutput);
            if(listener == null) return;
            // Only taskResult is checked here, not the parse status. When it is SUCCESS,
            // resultCity is passed as it stands, which is null if no city was built.
            if(taskOutput.taskResult != TaskResult.SUCCESS) {
                listener.onError(taskOutput.taskResult.name(), taskOutput.taskError);
            } else {
                listener.onSuccess(resultCity);
            }
        }

        @Override
        protected String getAPIUrl() {
            Bundle bundle = new Bundle();
            // Tags the event with this task's class name, as FindCitiesTask does.
            bundle.putString("content", TAG);
            FirebaseAnalyticsUtils.logEvent(Constants.ANALYTICS_EVENT_OPEN_WEATHER_CALL, bundle, context);
            return "https://backend.example/api/v1/geo/reverse";
        }
    }
}
