/*
 * Holds a theme's four values, which are fixed at construction: an overlay id, colour ids for the
 * top bar and the background, and a frog background image. The constructor stores them without
 * checks, and the getters return them as stored.
 */
package com.sylenix.frogweather.models;

public class WeatherTheme {
    private final int themeOverlayId;
    private final int topbarBackColorId;
    private final int backgroundColorId;
    private final FrogImage frogBackgroundImage;

    public WeatherTheme(int themeOverlayId, int topbarBackColorId, int backgroundColorId,
                        FrogImage frogBackgroundImage) {
        this.themeOverlayId = themeOverlayId;
        this.topbarBackColorId = topbarBackColorId;
        this.backgroundColorId = backgroundColorId;
        this.frogBackgroundImage = frogBackgroundImage;
    }

    public int getThemeOverlayId() {
        return themeOverlayId;
    }

    public int getTopbarBackColorId() {
        return topbarBackColorId;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public FrogImage getFrogBackgroundImage() {
        return frogBackgroundImage;
    }
}
