package com.sylenix.frogweather.windy;

/**
 * One webcam of a Windy webcams response, filled by Gson from the JSON field names.
 */
public class Webcam {

    private String title;
    private Images images;
    private Player player;

    public String getTitle() {
        return title;
    }

    public Images getImages() {
        return images;
    }

    public Player getPlayer() {
        return player;
    }
}
