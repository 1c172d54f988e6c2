package com.sylenix.frogweather.windy;

/**
 * Embeddable player pages of a webcam: the live stream and the day timelapse; either may be null.
 */
public class Player {

    private String live;
    private String day;

    public String getLive() {
        return live;
    }

    public String getDay() {
        return day;
    }
}
