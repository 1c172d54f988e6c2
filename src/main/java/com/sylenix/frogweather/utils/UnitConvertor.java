package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylenix.frogweather.R;

import java.text.DecimalFormat;

/**
 * Converts the raw API values (kelvin, m/s, hPa, metres, mm) into the units stored in the
 * preferences: "unit", "speedUnit", "pressureUnit", "distanceUnit" and "lengthUnit".
 */
public class UnitConvertor {

    private static final float KELVIN_OFFSET = 273.15f;

    /**
     * Lower bound in m/s of Beaufort forces 1 to 12.
     */
    private static final double[] BEAUFORT_LIMITS = {0.3, 1.6, 3.4, 5.5, 8.0, 10.8, 13.9, 17.2, 20.8, 24.5, 28.5, 32.7};

    private static final int[] BEAUFORT_NAMES = {
            R.string.beaufort_calm, R.string.beaufort_light_air, R.string.beaufort_light_breeze,
            R.string.beaufort_gentle_breeze, R.string.beaufort_moderate_breeze, R.string.beaufort_fresh_breeze,
            R.string.beaufort_strong_breeze, R.string.beaufort_high_wind, R.string.beaufort_gale,
            R.string.beaufort_strong_gale, R.string.beaufort_storm, R.string.beaufort_violent_storm,
            R.string.beaufort_hurricane};

    public static float kelvinToCelsius(float kelvin) {
        return kelvin - KELVIN_OFFSET;
    }

    public static float celsiusToKelvin(float celsius) {
        return celsius + KELVIN_OFFSET;
    }

    /**
     * "°C" and "°F" convert from kelvin; any other unit leaves the kelvin value.
     */
    public static float convertTemperature(float kelvin, String unit) {
        if ("°C".equals(unit)) {
            return kelvinToCelsius(kelvin);
        } else if ("°F".equals(unit)) {
            return kelvinToCelsius(kelvin) * 9f / 5f + 32f;
        }
        return kelvin;
    }

    public static float convertTemperature(float kelvin, SharedPreferences sp) {
        return convertTemperature(kelvin, sp.getString("unit", "°C"));
    }

    /**
     * From m/s to "kph", "mph", "kn" or the Beaufort force ("bft"); "m/s" and unknown units keep
     * the value.
     */
    public static double convertWind(double metersPerSecond, String unit) {
        switch (unit == null ? "" : unit) {
            case "kph":
                return metersPerSecond * 3.6;
            case "mph":
                return metersPerSecond * 3600 / 1609.344;
            case "kn":
                return metersPerSecond * 3600 / 1852;
            case "bft":
                int force = 0;
                while (force < BEAUFORT_LIMITS.length && metersPerSecond >= BEAUFORT_LIMITS[force]) {
                    force++;
                }
                return force;
            default:
                return metersPerSecond;
        }
    }

    public static double convertWind(double metersPerSecond, SharedPreferences sp) {
        return convertWind(metersPerSecond, sp.getString("speedUnit", "m/s"));
    }

    /**
     * From hPa to "kPa", "mm Hg" or "in Hg"; hPa ("hPa", "hPa/mBar") and unknown units keep the
     * value.
     */
    public static double convertPressure(float hectopascal, SharedPreferences sp) {
        switch (sp.getString("pressureUnit", UnitSystemUtils.PRESSURE_HPA)) {
            case "kPa":
                return hectopascal / 10.0;
            case "mm Hg":
                return hectopascal * 0.750061683;
            case "in Hg":
                return hectopascal * 0.0295299831;
            default:
                return hectopascal;
        }
    }

    /**
     * From metres to miles for "mi", otherwise to kilometres.
     */
    public static double convertDistance(double meters, SharedPreferences sp) {
        if ("mi".equals(sp.getString("distanceUnit", "km"))) {
            return meters / 1609.344;
        }
        return meters / 1000.0;
    }

    /**
     * Precipitation in mm, or in inches for the "in" length unit, without the unit: "1.3" mm or
     * "0.05" in.
     */
    public static String getRainString(double millimeters, SharedPreferences sp) {
        if ("in".equals(sp.getString("lengthUnit", "mm"))) {
            return new DecimalFormat("0.##").format(millimeters / 25.4);
        }
        return new DecimalFormat("0.#").format(millimeters);
    }

    public static String getRainStringWithUnit(double millimeters, SharedPreferences sp) {
        return getRainString(millimeters, sp) + " " + sp.getString("lengthUnit", "mm");
    }

    /**
     * Name of a Beaufort force, clamped to 0..12.
     */
    public static String getBeaufortName(int force, Context context) {
        return context.getString(BEAUFORT_NAMES[Math.max(0, Math.min(force, BEAUFORT_NAMES.length - 1))]);
    }

    /**
     * WHO exposure category of a UV index: low below 3, moderate below 6, high below 8, very high
     * below 11, extreme from 11.
     */
    public static String convertUvIndexToRiskLevel(double uvIndex, Context context) {
        int level;
        if (uvIndex < 3) {
            level = R.string.uvi_low;
        } else if (uvIndex < 6) {
            level = R.string.uvi_moderate;
        } else if (uvIndex < 8) {
            level = R.string.uvi_high;
        } else if (uvIndex < 11) {
            level = R.string.uvi_very_high;
        } else {
            level = R.string.uvi_extreme;
        }
        return context.getString(level);
    }
}
