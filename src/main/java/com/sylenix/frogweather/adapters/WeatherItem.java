package com.sylenix.frogweather.adapters;

import com.sylenix.frogweather.models.Weather;

/**
 * List row for a weather, with view type 4.
 */
public class WeatherItem extends ListItem {

    private final Weather weather;

    public WeatherItem(Weather weather) {
        this.weather = weather;
    }

    public Weather getWeather() {
        return weather;
    }

    @Override
    public int getType() {
        return 4;
    }
}
