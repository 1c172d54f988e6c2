package com.sylenix.frogweather.adapters;

import com.sylenix.frogweather.windy.Webcam;

/**
 * List row for a webcam, with view type 3.
 */
public class WebcamItem extends ListItem {

    private final Webcam webcam;

    public WebcamItem(Webcam webcam) {
        this.webcam = webcam;
    }

    public Webcam getWebcam() {
        return webcam;
    }

    @Override
    public int getType() {
        return 3;
    }
}
