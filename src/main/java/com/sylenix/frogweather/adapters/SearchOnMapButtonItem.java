/*
 * List entry for a search-on-map button row, reporting view type 9.
 */
package com.sylenix.frogweather.adapters;

public class SearchOnMapButtonItem extends ListItem {
    public SearchOnMapButtonItem() {
    }

    @Override
    public int getType() {
        return 9;
    }
}
