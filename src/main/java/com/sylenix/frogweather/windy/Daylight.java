package com.sylenix.frogweather.windy;

/**
 * URLs of the last picture a webcam took in daylight.
 */
public class Daylight {

    private String preview;

    public String getPreview() {
        return preview;
    }
}
