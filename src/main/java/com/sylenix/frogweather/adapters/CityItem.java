package com.sylenix.frogweather.adapters;

import com.sylenix.frogweather.models.City;

/**
 * List row for a city, with view type 2.
 */
public class CityItem extends ListItem {

    private final City city;

    public CityItem(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }

    @Override
    public int getType() {
        return 2;
    }
}
