/*
 * Turns weather models and raw precipitation JSON into simple values for the UI: a cold flag, the
 * season whose frog image to show, precipitation text and totals, and a coarse condition category.
 * All methods are static and keep no state. getWeatherCondition builds on getWeatherCode, and
 * getPrecipitationString builds on getPrecipitationAmount. A null weather model or null JSON gives
 * a neutral result (false, 0, "0" or UNKNOWN) instead of an exception.
 */
package com.sylenix.frogweather.utils;

import android.content.SharedPreferences;

import com.sylenix.frogweather.models.Weather;
import com.sylenix.frogweather.utils.holidays.Season;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class WeatherUtils {
    private static final String TAG = "WeatherUtils";

    public static final float COLD_THRESHOLD_CELSIUS = 10f;

    /**
     * The model's temperature is treated as kelvin and converted before comparing. The test is
     * strict, so exactly 10 °C does not count as cold.
     */
    public static boolean isCold(Weather weather) {
        if (weather == null) return false;
        Double kelvinTemp = weather.getTemperatureAsDouble();
        if (kelvinTemp == null) return false;
        float tempCelsius = UnitConvertor.kelvinToCelsius(kelvinTemp.floatValue());
        return tempCelsius < COLD_THRESHOLD_CELSIUS;
    }

    /**
     * Cold weather forces the winter image in any season, for example SUMMER with cold gives
     * WINTER. A calendar winter without cold weather gives null instead of WINTER, and SPRING
     * without cold stays SPRING.
     */
    public static Season getFrogImageSeason(Season realSeason, boolean realWeatherCold) {
        if (realWeatherCold) return Season.WINTER;
        return realSeason == Season.WINTER ? null : realSeason;
    }

    /**
     * Gives an empty string when pop does not exceed POP_THRESHOLD, so callers can hide the text.
     * The percentage has no decimals, so 42.6 shows as "43%". The rain amount is appended only
     * when it is positive.
     */
    public static String getPrecipitationDescription(String baseDescription, double pop, double rain, SharedPreferences prefs) {
        if (pop <= CalcUtils.POP_THRESHOLD) return "";
        String result = baseDescription + " " + new DecimalFormat("0").format(pop) + "%";
        if (rain > 0) result += " · " + UnitConvertor.getRainStringWithUnit(rain, prefs);
        return result;
    }

    /**
     * Adds the rain and snow sections. For example, rain {"3h":1.5} and snow 2 give "3.5". A null
     * object or a total that is not positive gives "0", not "0.0".
     */
    public static String getPrecipitationString(JSONObject forecast) {
        double precipitation = forecast != null
                ? getPrecipitationAmount(forecast.opt("rain")) + getPrecipitationAmount(forecast.opt("snow"))
                : 0;
        if (precipitation > 0) return String.valueOf(precipitation);
        return "0";
    }

    private static double getPrecipitationAmount(Object rainSection) {
        double amount = 0;
        if (rainSection instanceof JSONObject jsonObject) {
            // When both keys are present, "3h" is used over "1h". A missing key reads as 0.
            String defaultKey = jsonObject.has("3h") ? "3h" : "1h";
            amount = jsonObject.optDouble(defaultKey, 0.0F);
        } else if (rainSection instanceof Number number) {
            amount = number.doubleValue();
        } else if (rainSection instanceof String string) {
            amount = CalcUtils.parseDouble(string, 0);
        }
        // A negative amount is clamped to 0, and any other type (null, array, boolean) also gives
        // 0.
        return amount > 0 ? amount : 0;

    }

    /**
     * The day model's own rain value wins even when hourly data exists. The hourly list is summed
     * only when there is no day model.
     */
    public static double getDayTotalPrecipitations(Weather dayModel, List<Weather> hourlyForecasts) {
        if (dayModel != null) {
            return CalcUtils.parseDouble(dayModel.getRain(), 0.0);
        } else if (hourlyForecasts != null && !hourlyForecasts.isEmpty()) {
            return AppUtils.getTotalPrecipitations(hourlyForecasts);
        } else {
            return 0.0;
        }
    }

    /**
     * A missing or non-numeric id falls back to 0 through parseInt's default. Anything thrown is
     * also mapped to 0, which getWeatherCondition reports as UNKNOWN.
     */
    public static int getWeatherCode(Weather weather) {
        if (weather != null) {
            String weatherCode = weather.getId();
            try {
                return CalcUtils.parseInt(weatherCode, 0);
            } catch (Throwable t) {
                t.printStackTrace();
                return 0;
            }
        } else return 0;
    }

    public enum WeatherCondition {
        STORM, DRIZZLE, RAIN, SNOW, ATMOSPHERE,
        CLEAR, FEW_CLOUDS, SCATTERED_CLOUDS, BROKEN_CLOUDS, CLOUDY,
        UNKNOWN
    }

    /**
     * The order of checks matters. 771 and 781 are STORM before the 7xx ATMOSPHERE rule, and codes
     * 502, 503, 504 and 522 become STORM only when wind exceeds 10. For example, 503 with wind 12
     * is STORM and with wind 8 is RAIN.
     */
    public static WeatherCondition getWeatherCondition(Weather weather) {
        int code = getWeatherCode(weather);
        if (code == 0) return WeatherCondition.UNKNOWN;
        if (code == 771 || code == 781) return WeatherCondition.STORM;

        double windSpeed = weather != null ? CalcUtils.parseDouble(weather.getWind(), 0.0) : 0;
        boolean veryStrongWind = windSpeed > 10;
        if (veryStrongWind && (code == 502 || code == 503 || code == 504 || code == 522)) {
            return WeatherCondition.STORM;
        } else if (code / 100 == 2) {
            return WeatherCondition.STORM;
        } else if (code / 100 == 3) {
            return WeatherCondition.DRIZZLE;
        }else if (code / 100 == 5) {
            // Codes 500 and 520 are grouped with drizzle, and every other 5xx code is RAIN.
            return (code == 500 || code == 520) ? WeatherCondition.DRIZZLE : WeatherCondition.RAIN;
        } else if (code / 100 == 6) {
            return WeatherCondition.SNOW;
        } else if (code / 100 == 7) {
            return WeatherCondition.ATMOSPHERE;
        } else {
            if (code == 800) return WeatherCondition.CLEAR;
            if (code == 801) return WeatherCondition.FEW_CLOUDS;
            if (code == 802) return WeatherCondition.SCATTERED_CLOUDS;
            if (code == 803) return WeatherCondition.BROKEN_CLOUDS;
        }

        // Other 8xx codes, such as 804, fall through to CLOUDY. Codes in no handled hundred, such
        // as 100, 4xx or 900, end as UNKNOWN.
        if (code / 100 == 8) return WeatherCondition.CLOUDY;
        return WeatherCondition.UNKNOWN;
    }

}
