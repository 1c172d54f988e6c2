/*
 * Static helpers for weather display that turn stored unit codes into localized labels, format the
 * wind direction, compute the dew point and parse numeric strings with a default. initMappings
 * fills the three unit maps once from the static initializer, and localize reads them, so the maps
 * are ready before any method runs. The parsing helpers never throw: null input or any parse
 * failure returns the given default.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.Weather;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CalcUtils {

    private static final String TAG = "CalcUtils";

    /**
     * Keys are stored preference codes and values are string resource ids; a code with no entry
     * passes through localize unchanged.
     */
    private static Map<String, Integer> speedUnits;
    private static Map<String, Integer> distanceUnits;
    private static Map<String, Integer> pressUnits;

    public static double POP_THRESHOLD = 30.0;

    // Unit mappings are built once in the static initializer
    private static boolean mappingsInitialised;

    static {
        mappingsInitialised = initMappings();
    }

    public static boolean initMappings() {
        // The guard makes repeated calls do nothing, so the maps built by the static initializer
        // are not rebuilt; the method always returns true.
        if (mappingsInitialised) {
            return true;
        }

        speedUnits = new HashMap<>();
        speedUnits.put("m/s", R.string.speed_unit_mps);
        speedUnits.put("kph", R.string.speed_unit_kph);
        speedUnits.put("mph", R.string.speed_unit_mph);
        speedUnits.put("kn", R.string.speed_unit_kn);

        pressUnits = new HashMap<>();
        pressUnits.put("hPa", R.string.pressure_unit_hpa);
        pressUnits.put("kPa", R.string.pressure_unit_kpa);
        pressUnits.put("mm Hg", R.string.pressure_unit_mmhg);
        pressUnits.put("in Hg", R.string.pressure_unit_inhg);

        distanceUnits = new HashMap<>();
        distanceUnits.put("km", R.string.distance_unit_km);
        distanceUnits.put("mi", R.string.distance_unit_mi);

        mappingsInitialised = true;
        return true;
    }

    public static String getWindDirectionString(SharedPreferences preferences, Context c, Weather weather) {
        try {
            // A missing or unparsable wind reading counts as 0, and a wind of 0 returns an empty
            // string, so calm wind shows no direction.
            double wind = parseDouble(weather.getWind(), 0);
            if (wind != 0) {
                final String format = preferences.getString("windDirectionFormat", null);
                // Only "arrow" and "abbr" produce text; a missing or any other format returns "".
                // The arrow form asks for an 8-point direction.
                if ("arrow".equals(format)) {
                    return weather.getWindDirection(8)
                            .getArrow(c);
                } else if ("abbr".equals(format)) {
                    return weather.getWindDirection().getLocalizedString(c);
                }
            }
        } catch (Throwable th) {
            // Any failure while formatting is printed and turned into an empty string.
            th.printStackTrace();
        }
        return "";
    }

    public static String localize(SharedPreferences preferences, Context c, String key, String defValue) {
        String value = preferences.getString(key, defValue);
        // Only these three keys are translated, and only when the stored code is a key in the
        // matching map. Any other key or code is returned as read, with defValue used when the
        // preference is absent.
        if ("speedUnit".equals(key)) {
            if (speedUnits.containsKey(value)) {
                value = c.getString(speedUnits.get(value));
            }
        } else if ("pressureUnit".equals(key)) {
            if (pressUnits.containsKey(value)) {
                value = c.getString(pressUnits.get(value));
            }
        } else if ("distanceUnit".equals(key)) {
            if (distanceUnits.containsKey(value)) {
                value = c.getString(distanceUnits.get(value));
            }
        }
        return value;
    }

    public static double calcDewPoint(Weather weather) {
        float temperature = parseFloat(weather.getTemperature(), 0);
        // Missing or unparsable values become 0. Humidity is taken as a percentage, since the
        // formula scales it by 0.01.
        float humidity = parseFloat(weather.getHumidity(), 0);
        temperature = UnitConvertor.convertTemperature(temperature, "°C");

        // Using approximation formula
        double calculatedDewTemp = temperature - (1 - (humidity * 0.01)) * (14.55 + 0.114 * temperature)
                - Math.pow(((2.5 + 0.007 * temperature) * (1 - (humidity * 0.01))), 3)
                - (15.9 + 0.117 * temperature) * Math.pow((1 - (humidity * 0.01)), 14);

        // Worked case: at 100% humidity every (1 - humidity*0.01) factor is 0, so the dew point
        // equals the converted temperature, which celsiusToKelvin then returns in kelvin.
        return UnitConvertor.celsiusToKelvin((float) calculatedDewTemp);
    }

    public static int getRandomNumber(int min, int max) {
        Random rand = new Random();
        // Both bounds are inclusive: min 1 and max 3 give nextInt(3) + 1, which is one of 1, 2 or
        // 3.
        return rand.nextInt((max - min) + 1) + min;
    }

    public static double parseDouble(String s, double def) {
        try {
            // A null string returns def without logging. A malformed string is caught, logged at
            // debug level and replaced by def; the other parse helpers follow the same rules.
            if (s != null) return Double.parseDouble(s);
        } catch (Throwable th) {
            Log.d(TAG, "parseDouble exception s:" + s + " setting it to def:" + def, th);
        }
        return def;
    }

    public static int parseInt(String s, int def) {
        try {
            if (s != null) return Integer.parseInt(s);
        } catch (Throwable th) {
            Log.d(TAG, "parseInt exception, setting to def:" + def, th);
        }
        return def;
    }

    public static long parseLong(String s, long def) {
        try {
            if (s != null) return Long.parseLong(s);
        } catch (Throwable th) {
            Log.d(TAG, "parseLong exception, setting to def:" + def, th);
        }
        return def;
    }

    public static float parseFloat(String s, float def) {
        try {
            if (s != null) return Float.parseFloat(s);
        } catch (Throwable th) {
            Log.d(TAG, "parseFloat exception, setting to def:" + def, th);
        }
        return def;
    }

    // Integer hash mixing (xor-shift and multiply finalizer)
    public static int mixHash(int hash) {
        // Multiplications wrap silently on int overflow. The shifts are unsigned (>>>), so the
        // sign bit is not copied into the high bits.
        hash = ((hash >>> 16) ^ hash) * 0x85ebca6b;
        hash = ((hash >>> 13) ^ hash) * 0xc2b2ae35;
        hash = (hash >>> 16) ^ hash;
        return hash;
    }

}
