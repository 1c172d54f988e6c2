package com.sylenix.frogweather.listeners;

import com.sylenix.frogweather.models.City;

/**
 * Receives the user actions on the rows of a SimpleCityAdapter.
 */
public interface SimpleCityAdapterListener {
    void onSelectedItem(City city);

    void onRemovedItem(City city);

    void onItemMoved(int fromPosition, int toPosition);

    void onDetectLocationButtonPresssed();

    void onSearchOnMapButtonPressed();
}
