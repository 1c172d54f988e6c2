// Stand-in for AppLovin MAX's MaxAdFormat: the ad formats the app asks for.
package com.applovin.mediation;

import androidx.annotation.NonNull;

public final class MaxAdFormat {

    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    @NonNull
    @Override
    public String toString() {
        return "MaxAdFormat{label='" + label + "'}";
    }
}
