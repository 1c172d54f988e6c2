/*
 * List entry whose view type is always 5.
 */
package com.sylenix.frogweather.adapters;

public class DetectLocationButtonItem extends ListItem {

    @Override
    public int getType() {
        return 5;
    }
}
