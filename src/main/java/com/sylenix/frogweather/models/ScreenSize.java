package com.sylenix.frogweather.models;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the screen the context shows on, in pixels and dp.
 */
public class ScreenSize {

    private final DisplayMetrics metrics;

    public ScreenSize(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getWidthPx() {
        return metrics.widthPixels;
    }

    public int getWidthDp() {
        return Math.round(metrics.widthPixels / metrics.density);
    }
}
