// Stand-in for Google Mobile Ads' MobileAds: keeps the muted setting; there is no ad SDK to set up.
package com.google.android.gms.ads;

public final class MobileAds {

    private static volatile boolean appMuted;

    private MobileAds() {
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
