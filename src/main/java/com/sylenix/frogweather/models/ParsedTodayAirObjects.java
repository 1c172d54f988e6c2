/*
 * Parses a current air pollution response ({"list": [{"dt", "main": {"aqi"}, "components": {...}}]})
 * for the city selected in settings into an AirQuality. The constructor caches fresh JSON; the
 * outcome is kept in a JsonParseResult, and getAirQuality is an invalid AirQuality when parsing
 * stops early.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParsedTodayAirObjects {

    private static final String TAG = "ParsedTodayAirObjects";
    private AirQuality airQuality = new AirQuality();
    private JsonParseResult result;

    public ParsedTodayAirObjects(String json, int timezone, boolean cachedValue, Context context) {
        if (!cachedValue) {
            HiddenSettingsUtils.saveCachedLastAirQualityToday(VisibleSettingsUtils.getCurrentCity(context), json, context);
        }
        try {
            JSONObject jObj = new JSONObject(json);
            if ("404".equals(jObj.optString("cod"))) {
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }
            JSONArray list = jObj.getJSONArray("list");
            airQuality = parseAirQuality(list.getJSONObject(0));
            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (Throwable tr) {
            Log.e(TAG, "Cannot parse " + json, tr);
            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, tr);
        }
    }

    /**
     * One entry of an air pollution "list".
     */
    static AirQuality parseAirQuality(JSONObject entry) throws org.json.JSONException {
        JSONObject components = entry.getJSONObject("components");
        return new AirQuality(entry.getJSONObject("main").getInt("aqi"),
                components.getDouble("co"), components.getDouble("no"), components.getDouble("no2"),
                components.getDouble("o3"), components.getDouble("so2"), components.getDouble("pm2_5"),
                components.getDouble("pm10"), components.getDouble("nh3"));
    }

    public AirQuality getAirQuality() {
        return airQuality;
    }

    public JsonParseResult getResult() {
        return result;
    }
}
