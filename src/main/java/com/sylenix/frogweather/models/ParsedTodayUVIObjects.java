/*
 * Parses a UV index response ({"value": 5.3, ...}) for the city selected in settings. The
 * constructor caches fresh JSON; the outcome is kept in a JsonParseResult.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

import com.sylenix.frogweather.tasks.JsonParseResult;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.Log;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.json.JSONObject;

public class ParsedTodayUVIObjects {

    private static final String TAG = "ParsedTodayUVIObjects";
    /**
     * -1, as in Weather, until a value is read.
     */
    private double uvIndex = -1;
    private JsonParseResult result;

    public ParsedTodayUVIObjects(String json, boolean cachedValue, Context context) {
        if (!cachedValue) {
            HiddenSettingsUtils.saveCachedLastUvToday(VisibleSettingsUtils.getCurrentCity(context), json, context);
        }
        try {
            JSONObject jObj = new JSONObject(json);
            if ("404".equals(jObj.optString("cod"))) {
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }
            uvIndex = jObj.getDouble("value");
            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (Throwable tr) {
            Log.e(TAG, "Cannot parse " + json, tr);
            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, tr);
        }
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public JsonParseResult getResult() {
        return result;
    }
}
