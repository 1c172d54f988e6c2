/*
 * Parses an air pollution forecast response (an hourly "list" as in ParsedTodayAirObjects) and
 * gives each weather of the given lists the air quality forecast for its hour; a weather whose
 * hour is not in the forecast keeps its air quality. The constructor caches fresh JSON; the
 * outcome is kept in a JsonParseResult.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the constructor does any work; afterwards getResult is the only way to see whether the
 * given lists were updated.
 */
public class ParsedLongTermAirQualityObjects {

    private static final String TAG = "ParsedLongTermAirQualityObjects";
    /**
     * Epoch seconds are divided by this to get an hour index that forecast entries and readings
     * share.
     */
    private static final long HOUR_SECONDS = 3600;
    private JsonParseResult result;

    public ParsedLongTermAirQualityObjects(String json, boolean cachedValue, Weather todayWeather,
                                           List<Weather> hourlyTodayWeather, Weather tomorrowWeather,
                                           List<Weather> hourlyTomorrowWeather, List<Weather> hourlyNext5DaysWeather,
                                           List<Weather> dailyNext10DaysWeather, List<Weather> hourly10DaysWeather,
                                           Context context) {
        // The response is saved for the current city before parsing starts, so it is stored even
        // when parsing then fails.
        if (!cachedValue) {
            HiddenSettingsUtils.saveCachedLastAirQualityLongTerm(VisibleSettingsUtils.getCurrentCity(context), json, context);
        }
        try {
            JSONObject jObj = new JSONObject(json);
            // optString also turns a numeric 404 into the text "404", and gives an empty string
            // when cod is absent, so a normal forecast gets past this check.
            if ("404".equals(jObj.optString("cod"))) {
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }
            // Forecast by the start of its hour, in epoch seconds.
            Map<Long, AirQuality> byHour = new HashMap<>();
            JSONArray list = jObj.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                // floorDiv floors each time to its hour: dt 1700003599 and dt 1700002800 both give
                // 472223. A later entry for the same hour replaces an earlier one.
                byHour.put(Math.floorDiv(entry.getLong("dt"), HOUR_SECONDS),
                        ParsedTodayAirObjects.parseAirQuality(entry));
            }
            // Copied into an ArrayList because a list from Arrays.asList cannot grow. A null
            // tomorrowWeather becomes a null element, which the loop below skips.
            List<Weather> weathers = new ArrayList<>(Arrays.asList(tomorrowWeather));
            for (List<Weather> weatherList : Arrays.asList(hourlyTodayWeather, hourlyTomorrowWeather,
                    hourlyNext5DaysWeather, dailyNext10DaysWeather, hourly10DaysWeather)) {
                if (weatherList != null) {
                    weathers.addAll(weatherList);
                }
            }
            for (Weather weather : weathers) {
                if (weather != null && weather.getDate() != null) {
                    // Epoch seconds do not depend on the reading's zone, so each reading is
                    // matched to the forecast hour its own time falls in.
                    AirQuality airQuality = byHour.get(Math.floorDiv(weather.getDate().toEpochSecond(), HOUR_SECONDS));
                    if (airQuality != null) {
                        weather.setAirQuality(airQuality);
                    }
                }
            }
            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (Throwable tr) {
            Log.e(TAG, "Cannot parse " + json, tr);
            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, tr);
        }
    }

    public JsonParseResult getResult() {
        return result;
    }
}
