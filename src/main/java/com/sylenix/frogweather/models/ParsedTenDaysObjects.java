/*
 * Parses a daily forecast response into one Weather per day for the city selected in settings, and
 * picks the second day as tomorrow. The constructor caches fresh JSON, reads the timezone from the
 * "city" block, and fills each day's temperature, feels-like, wind, pressure, humidity, clouds,
 * precipitation and icon from the flat fields of every "list" element. The result field records
 * OK, CITY_NOT_FOUND or JSON_EXCEPTION, and the getters expose what was built.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.Formatting;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.TimeUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;
import com.sylenix.frogweather.utils.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse json from ten days weather API.
 * */

public class ParsedTenDaysObjects {

    private static String TAG = "ParsedTenDaysObjects";
    /**
     * Starts as an empty Weather, so callers get a non-null object even when parsing stops early.
     */
    private Weather tomorrowWeather;
    private List<Weather> dailyNext10DaysWeather;
    private JsonParseResult result;
    private City currentCity;

    public ParsedTenDaysObjects(String json, boolean cachedValue, Context context) {
        dailyNext10DaysWeather = new ArrayList<>();
        tomorrowWeather = new Weather();
        // Remains OK with an empty payload until the constructor records the real outcome.
        result = new JsonParseResult(JsonParseResult.Status.OK, "");
        currentCity = VisibleSettingsUtils.getCurrentCity(context);

        // The raw JSON is cached before parsing, so a response that later reports 404 or fails to
        // parse is stored too; cached replays skip the write.
        if (!cachedValue){
            HiddenSettingsUtils.saveCachedLastSixteenDays(currentCity, json, context);
        }

        Formatting formatting = new Formatting(context);

        try {
            Log.d(TAG, "json:" + json);
            JSONObject jObj = new JSONObject(json);

            // A "404" code returns with CITY_NOT_FOUND, leaving the daily list empty and
            // tomorrowWeather as the blank Weather.
            if ("404".equals(jObj.optString("cod"))) {
                if (dailyNext10DaysWeather == null) {
                    dailyNext10DaysWeather = new ArrayList<>();
                }
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }

            dailyNext10DaysWeather = new ArrayList<>();

            JSONObject cityInfoObj = jObj.getJSONObject("city");
            // This single timezone is applied to the date and timezone of every day in the list.
            int timezone = cityInfoObj.getInt("timezone");

            JSONArray jArr = jObj.getJSONArray("list");
            for (int i = 0; i < jArr.length(); i++) {
                Weather weather = new Weather();

                weather.setCity(currentCity.getName());
                weather.setCountry(currentCity.getCountry());
                weather.setLat(currentCity.getLatLng().latitude);
                weather.setLon(currentCity.getLatLng().longitude);
                JSONObject day = jArr.getJSONObject(i);
                weather.setDate(day.getString("dt"), timezone);
                weather.setTimezone(timezone);
                // Sun times use the settings city's coordinates directly and must come after
                // setDate, because the icon below depends on TimeUtils.isDayTime(weather).
                TimeUtils.setSuntimes(weather, currentCity.getLatLng());
                JSONObject temp = day.getJSONObject("temp");
                // The "day" member of the temp and feels_like objects is used as the day's main
                // value, alongside the separate "min" and "max".
                weather.setTemperature(temp.getString("day"));
                weather.setTemperatureMin(temp.getString("min"));
                weather.setTemperatureMax(temp.getString("max"));
                JSONObject feels_like = day.getJSONObject("feels_like");
                weather.setFeelsTemperature(feels_like.getString("day"));
                // Missing "pop" defaults to 0; unlike the hourly format, wind speed, direction and
                // clouds are read as plain fields of the day object and are required.
                weather.setPop(day.optDouble("pop", 0));
                weather.setDescription(day.optJSONArray("weather").getJSONObject(0).getString("description"));
                weather.setWind(day.getString("speed"));
                weather.setWindDirectionDegree(day.getDouble("deg"));
                weather.setPressure(day.getString("pressure"));
                weather.setHumidity(day.getString("humidity"));
                weather.setClouds(day.getString("clouds"));
                weather.setRain(WeatherUtils.getPrecipitationString(day));

                String id = day.optJSONArray("weather").getJSONObject(0).getString("id");
                weather.setId(id);
                weather.setIcon(formatting.setWeatherIcon(CalcUtils.parseInt(id, 0), TimeUtils.isDayTime(weather)));

                String unixTimeWithMillis = day.getString("dt") + "000";
                Calendar dayCal = Calendar.getInstance();
                dayCal.setTimeInMillis((CalcUtils.parseLong(unixTimeWithMillis, 0L)));
                weather.setIcon(formatting.setWeatherIcon(CalcUtils.parseInt(id, 0), (TimeUtils.isDayTime(weather))));

                dailyNext10DaysWeather.add(weather);
            }

            // Tomorrow is the list's second element (index 1), because the first element is
            // treated as today.
            tomorrowWeather = dailyNext10DaysWeather.get(1);
            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (JSONException e) {
            Log.e("JSONException Data", json);
            e.printStackTrace();

            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, e);
        }
    }

    public City getCurrentCity() {
        return currentCity;
    }

    public List<Weather> getDailyNext10DaysWeather() {
        return dailyNext10DaysWeather;
    }

    public Weather getTomorrowWeather() {
        return tomorrowWeather;
    }

    public JsonParseResult getResult() {
        return result;
    }
}
