/*
 * Parses a current-conditions response into a single Weather for the city selected in settings.
 * The constructor caches fresh JSON, fills location, date and timezone, saves the coordinates and
 * observation time to the default shared preferences, and then fills sun times, main readings,
 * wind, clouds, precipitation and the icon. The outcome is kept in a JsonParseResult, and
 * getTodayWeather returns a non-null Weather even when parsing stops early.
 */
package com.sylenix.frogweather.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.Formatting;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.WeatherUtils;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse json from current weather API.
 * */

public class ParsedTodayObjects {

    private static String TAG = "ParsedTodayObjects";
    private Weather todayWeather;
    private JsonParseResult result;
    private City currentCity;

    public ParsedTodayObjects(String json, boolean cachedValue, Context context) {
        todayWeather = new Weather();
        // Remains OK with an empty payload until the constructor replaces it.
        result = new JsonParseResult(JsonParseResult.Status.OK, "");
        currentCity = VisibleSettingsUtils.getCurrentCity(context);

        // The raw JSON is cached before parsing, so a 404 or unparsable response is saved too;
        // replays from the cache pass true and skip this write.
        if (!cachedValue) {
            HiddenSettingsUtils.saveCachedLastToday(currentCity, json, context);
        }

        Formatting formatting = new Formatting(context);

        try {
            Log.d(TAG, "json:" + json);
            JSONObject jObj = new JSONObject(json);

            // On "404" the result becomes CITY_NOT_FOUND and todayWeather stays the blank Weather
            // created above.
            if ("404".equals(jObj.optString("cod"))) {
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }

            // retrieve data using JSONObject and JSONArray
            int timezone = jObj.getInt("timezone");
            // The last-update time is read from the TODAY cache entry for this city, which the
            // save above has just refreshed for fresh data.
            todayWeather.setLastUpdate(HiddenSettingsUtils.getLastCachedWeatherUpdateTime(currentCity, AppUtils.CacheType.TODAY, context));
            todayWeather.setCity(currentCity.getName());
            todayWeather.setCountry(currentCity.getCountry());
            todayWeather.setLat(currentCity.getLatLng().latitude);
            todayWeather.setLon(currentCity.getLatLng().longitude);
            // The date must be set before the preferences write below, which reads getDate() for
            // the epoch millis and zone id.
            todayWeather.setDate(jObj.getString("dt"), timezone);
            todayWeather.setTimezone(timezone);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // commit() writes synchronously, so these keys are on disk before parsing continues;
            // the coordinates are narrowed to float for putFloat.
            preferences.edit()
                    .putFloat("latitude", (float) todayWeather.getLat())
                    .putFloat("longitude", (float) todayWeather.getLon())
                    .putLong("currentWeatherTime", todayWeather.getDate().toInstant().toEpochMilli())
                    .putString("currentWeatherTimeZoneId", todayWeather.getDate().getZone().getId())
                    .commit();

            // Sun times are set before the icon is picked, because the icon depends on
            // TimeUtils.isDayTime(todayWeather).
            TimeUtils.setSuntimes(todayWeather, new LatLng(todayWeather.getLat(), todayWeather.getLon()));

            JSONObject main = jObj.getJSONObject("main");
            todayWeather.setTemperature(main.getString("temp"));
            todayWeather.setFeelsTemperature(main.getString("feels_like"));
            todayWeather.setTemperatureMax(main.getString("temp_max"));
            todayWeather.setTemperatureMin(main.getString("temp_min"));
            todayWeather.setPressure(main.getString("pressure"));
            todayWeather.setHumidity(main.getString("humidity"));
            // A missing "visibility" falls back to "10000".
            todayWeather.setVisibility(jObj.optString("visibility", "10000"));
            todayWeather.setDescription(jObj.getJSONArray("weather").getJSONObject(0).getString("description"));

            // The "wind" object and its "speed" are required, while a missing gust or direction is
            // stored as null, the latter with an error log.
            JSONObject wind = jObj.getJSONObject("wind");
            todayWeather.setWind(wind.getString("speed"));
            if (wind.has("gust")) {
                todayWeather.setWindGust(wind.getString("gust"));
            } else {
                todayWeather.setWindGust(null);
            }
            if (wind.has("deg")){
                todayWeather.setWindDirectionDegree(wind.getDouble("deg"));
            } else{
                Log.e("parseTodayJson", "No wind direction available");
                todayWeather.setWindDirectionDegree(null);
            }

            JSONObject clouds = jObj.getJSONObject("clouds");
            todayWeather.setClouds(clouds.getString("all"));

            // Missing "pop" defaults to 0.
            todayWeather.setPop(jObj.optDouble("pop", 0));
            todayWeather.setRain(WeatherUtils.getPrecipitationString(jObj));

            JSONArray weatherArray = jObj.getJSONArray("weather");
            String id = weatherArray.getJSONObject(0).getString("id");
            todayWeather.setId(id);
            // The icon comes from the first weather entry's numeric id (0 if unparsable) and
            // whether it is currently daytime.
            todayWeather.setIcon(formatting.setWeatherIcon(CalcUtils.parseInt(id, 0), (TimeUtils.isDayTime(todayWeather))));

            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (JSONException e) {
            Log.e("JSONException Data", json);
            e.printStackTrace();

            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, e);
        }
    }

    public Weather getTodayWeather() {
        return todayWeather;
    }

    public JsonParseResult getResult() {
        return result;
    }

    public City getCurrentCity() {
        return currentCity;
    }
}
