package com.sylenix.frogweather.adapters;

/**
 * A row of a mixed recycler list; its type is the row's view type.
 */
public abstract class ListItem {

    public abstract int getType();
}
