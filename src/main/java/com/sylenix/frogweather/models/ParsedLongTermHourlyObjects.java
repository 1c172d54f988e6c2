/*
 * Parses a JSON forecast response of hourly entries into Weather objects for the city currently
 * selected in settings, and sorts them into today, tomorrow and full-range lists. All the work
 * happens in the constructor: it caches the raw JSON when it is fresh, reads the timezone from the
 * "city" block, builds one Weather per element of "list", and then derives a next-five-days list
 * from the full list. The outcome is recorded in a JsonParseResult that callers should check
 * before trusting the lists. The getters return the same list instances the constructor filled.
 */
package com.sylenix.frogweather.models;

import android.content.Context;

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

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to parse json from hourly weather API.
 * */

public class ParsedLongTermHourlyObjects {

    private static String TAG = "ParsedLongTermHourlyObjects";
    private City currentCity;
    /**
     * Entries dated before 07:00 of the day after the city's current local date, so the early
     * hours of tomorrow count as tonight.
     */
    private List<Weather> hourlyTodayWeather = new ArrayList<>();
    private List<Weather> hourlyTomorrowWeather = new ArrayList<>();
    /**
     * Every parsed entry in response order, whichever day bucket it also landed in.
     */
    private List<Weather> hourly10DaysWeather = new ArrayList<>();
    /**
     * Built by AppUtils.createNextDaysWeather from the full list only after a successful parse; it
     * stays empty on 404 or parse failure.
     */
    private List<Weather> hourlyNext5DaysWeather = new ArrayList<>();
    /**
     * Stays OK with an empty payload until the constructor replaces it with the real outcome.
     */
    private JsonParseResult result = new JsonParseResult(JsonParseResult.Status.OK, "");

    public ParsedLongTermHourlyObjects(String json, boolean cachedValue, Context context){
        // Name, country and coordinates of every entry come from this settings city, not from the
        // response; the response's "city" block supplies only the timezone.
        currentCity = VisibleSettingsUtils.getCurrentCity(context);

        // The raw JSON is cached before parsing, so a response that then reports 404 or fails to
        // parse is stored as well; cached replays pass true and skip the write.
        if (!cachedValue){
            HiddenSettingsUtils.saveCachedLastLongTermHourly(currentCity, json, context);
        }

        Formatting formatting = new Formatting(context);

        try {
            Log.d(TAG, "json:" + json);
            JSONObject jObj = new JSONObject(json);

            // A "cod" of "404" ends parsing early with CITY_NOT_FOUND, leaving the lists as they
            // were first created (empty).
            if ("404".equals(jObj.optString("cod"))) {
                if (hourly10DaysWeather == null) {
                    hourly10DaysWeather = new ArrayList<>();
                    hourlyTodayWeather = new ArrayList<>();
                    hourlyTomorrowWeather = new ArrayList<>();
                }
                result = new JsonParseResult(JsonParseResult.Status.CITY_NOT_FOUND, json);
                return;
            }

            // Fresh lists are created before the loop, so entries are only ever appended to new
            // lists.
            hourly10DaysWeather = new ArrayList<>();
            hourlyTodayWeather = new ArrayList<>();
            hourlyTomorrowWeather = new ArrayList<>();
            JSONObject cityInfoObj = jObj.getJSONObject("city");
            int timezone = cityInfoObj.getInt("timezone");
            String sunsetString = cityInfoObj.getString("sunset");
            String sunriseString = cityInfoObj.getString("sunrise");

            JSONArray jArr = jObj.getJSONArray("list");
            for (int i = 0; i < jArr.length(); i++) {
                Weather weather = new Weather();

                weather.setCity(currentCity.getName());
                weather.setCountry(currentCity.getCountry());
                weather.setLat(currentCity.getLatLng().latitude);
                weather.setLon(currentCity.getLatLng().longitude);
                JSONObject nextHour = jArr.getJSONObject(i);
                JSONObject main = nextHour.getJSONObject("main");
                // The date is set before the timezone and sun times, because TimeUtils.setSuntimes
                // and TimeUtils.isDayTime below receive this weather and the bucket logic reads
                // getDate().
                weather.setDate(nextHour.getString("dt"), timezone);
                weather.setTimezone(timezone);
                TimeUtils.setSuntimes(weather, new LatLng(weather.getLat(), weather.getLon()));
                weather.setTemperature(main.getString("temp"));
                weather.setFeelsTemperature(main.getString("feels_like"));
                weather.setTemperatureMin(main.getString("temp_min"));
                weather.setTemperatureMax(main.getString("temp_max"));
                // Missing "visibility" falls back to "10000" and missing "pop" to 0.
                weather.setVisibility(nextHour.optString("visibility", "10000"));
                weather.setPop(nextHour.optDouble("pop", 0));
                weather.setDescription(nextHour.optJSONArray("weather").getJSONObject(0).getString("description"));

                // Wind is optional here: without a "wind" object the wind fields are left
                // untouched, and without "gust" the gust is set to null.
                JSONObject wind = nextHour.optJSONObject("wind");
                if (wind != null){
                    weather.setWind(wind.getString("speed"));
                    if (wind.has("gust"))
                        weather.setWindGust(wind.getString("gust"));
                    else
                        weather.setWindGust(null);
                    weather.setWindDirectionDegree(wind.getDouble("deg"));
                }

                weather.setPressure(main.getString("pressure"));
                weather.setHumidity(main.getString("humidity"));
                weather.setClouds(nextHour.getJSONObject("clouds").getString("all"));
                weather.setRain(WeatherUtils.getPrecipitationString(nextHour));

                String id = nextHour.optJSONArray("weather").getJSONObject(0).getString("id");
                weather.setId(id);
                // The icon is chosen from the numeric condition id (0 if it cannot be parsed) plus
                // whether the entry falls in daytime, so it runs after the sun times are set.
                weather.setIcon(formatting.setWeatherIcon(CalcUtils.parseInt(id, 0), TimeUtils.isDayTime(weather)));

                Calendar cal = TimeUtils.zonedDateTimeToCalendar(weather.getDate());

                // endCal is midnight at the start of the current local date in the city's zone,
                // recomputed for each entry from the current clock.
                Calendar endCal = TimeUtils.zonedDateTimeToCalendar(ZonedDateTime.now(TimeUtils.getZoneId(weather.getTimezone())));
                endCal.set(Calendar.HOUR_OF_DAY, 0);
                endCal.set(Calendar.MINUTE, 0);
                endCal.set(Calendar.SECOND, 0);
                endCal.set(Calendar.MILLISECOND, 0);

                // Adding a day and then setting the 12-hour HOUR field to 7 (still AM after
                // midnight) gives 07:00 of the next day.
                Calendar endTodayCal = (Calendar) endCal.clone();
                endTodayCal.add(Calendar.DAY_OF_YEAR, 1);
                endTodayCal.set(Calendar.HOUR, 7);

                // From 07:00 of the next day, adding a day and setting HOUR to 0 gives 00:00 two
                // days ahead. Example: local time 15:30 on day D gives bounds D+1 07:00 and D+2
                // 00:00, so an entry at D+1 06:00 goes to today, one at D+1 09:00 goes to
                // tomorrow, and one at D+2 03:00 goes only to the full list.
                Calendar endTomorrowCal = (Calendar) endTodayCal.clone();
                endTomorrowCal.add(Calendar.DAY_OF_YEAR, 1);
                endTomorrowCal.set(Calendar.HOUR, 0);

                if (cal.before(endTodayCal)){
                    hourlyTodayWeather.add(weather);
                } else if (cal.before(endTomorrowCal)){
                    hourlyTomorrowWeather.add(weather);
                }

                hourly10DaysWeather.add(weather);
            }

            // Runs after the loop so it sees the complete list.
            hourlyNext5DaysWeather = AppUtils.createNextDaysWeather(hourly10DaysWeather, context);

            result = new JsonParseResult(JsonParseResult.Status.OK, json);
        } catch (final Throwable tr){
            Log.e("JSONException Data", json);
            tr.printStackTrace();

            result = new JsonParseResult(JsonParseResult.Status.JSON_EXCEPTION, json, tr);
        }
    }

    /**
     * This is the live list, not a copy, so changes a caller makes are visible to other callers of
     * this getter.
     */
    public List<Weather> getHourlyTodayWeather() {
        return hourlyTodayWeather;
    }

    public List<Weather> getHourlyTomorrowWeather() {
        return hourlyTomorrowWeather;
    }

    public List<Weather> getHourly10DaysWeather() {
        return hourly10DaysWeather;
    }

    public List<Weather> getHourlyNext5DaysWeather() {
        return hourlyNext5DaysWeather;
    }

    public JsonParseResult getResult() {
        return result;
    }

    public City getCurrentCity() {
        return currentCity;
    }
}
