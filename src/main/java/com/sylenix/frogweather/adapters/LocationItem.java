package com.sylenix.frogweather.adapters;

import com.sylenix.frogweather.models.City;

/**
 * List row for a found location and the name it is shown with, with view type 1.
 */
public class LocationItem extends ListItem {

    private final City city;
    private final String displayName;

    public LocationItem(City city, String displayName) {
        this.city = city;
        this.displayName = displayName;
    }

    public City getCity() {
        return city;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int getType() {
        return 1;
    }
}
