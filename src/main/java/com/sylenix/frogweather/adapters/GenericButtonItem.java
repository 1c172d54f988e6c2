/*
 * List entry for a button row whose view type is set at construction.
 */
package com.sylenix.frogweather.adapters;

public class GenericButtonItem extends ListItem {

    private int type;

    public GenericButtonItem(int type) {
        super();
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
