package com.sylenix.frogweather.utils;

import android.content.Context;

/**
 * Picks the weather icon code for an OpenWeatherMap condition id.
 */
public class Formatting {

    public Formatting(Context context) {
    }

    /**
     * Returns the OpenWeatherMap icon code for the condition group, with a "d" or "n" suffix for
     * day or night: 800 by day gives "01d", 501 by night gives "10n". An unknown id counts as a
     * clear sky.
     */
    public String setWeatherIcon(int actualId, boolean isDaytime) {
        String icon;
        switch (actualId / 100) {
            case 2:
                icon = "11";
                break;
            case 3:
                icon = "09";
                break;
            case 5:
                // Freezing rain is drawn as snow, showers as drizzle.
                icon = actualId == 511 ? "13" : (actualId >= 520 ? "09" : "10");
                break;
            case 6:
                icon = "13";
                break;
            case 7:
                icon = "50";
                break;
            case 8:
                icon = actualId == 800 ? "01" : actualId == 801 ? "02" : actualId == 802 ? "03" : "04";
                break;
            default:
                icon = "01";
        }
        return icon + (isDaytime ? "d" : "n");
    }
}
