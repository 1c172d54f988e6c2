package com.sylenix.frogweather.listeners;

import com.sylenix.frogweather.models.City;

import java.util.List;

/**
 * Receives the cities matched by each run of the AutocompleteCityAdapter filter.
 */
public interface AutocompleteCityAdapterListener {
    void onFilter(List<City> suggestions);
}
