package com.sylenix.frogweather.windy;

/**
 * The "images" block of a webcam: the latest picture and the last daylight picture.
 */
public class Images {

    private Current current;
    private Daylight daylight;

    public Current getCurrent() {
        return current;
    }

    public Daylight getDaylight() {
        return daylight;
    }
}
