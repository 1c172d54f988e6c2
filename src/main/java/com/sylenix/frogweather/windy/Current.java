package com.sylenix.frogweather.windy;

/**
 * URLs of the latest picture of a webcam.
 */
public class Current {

    private String preview;

    public String getPreview() {
        return preview;
    }
}
