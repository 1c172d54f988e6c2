/*
 * Holds fixed values shared across the app: two debug switches for banner ads, an analytics event
 * name, the weather cache and auto-refresh periods, and the banner tag ranges. Static fields are
 * initialised from top to bottom, so the set built from a range must stay below the range it
 * reads.
 */
package com.sylenix.frogweather;

import com.sylenix.frogweather.utils.CircularRange;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Constants {

    public static final boolean DEBUG_BANNER_ADS = false;
    public static final boolean DEBUG_BIG_ADS = false;

    public static final String ANALYTICS_EVENT_OPEN_WEATHER_CALL = "open_weather_call";

    /**
     * Thirty minutes is 1,800,000 ms, and the one-hour refresh interval below is 3,600,000 ms.
     */
    public static final long CACHED_WEATHER_EXPIRATION_PERIOD_MS = TimeUnit.MINUTES.toMillis(30);
    public static final long DEFAULT_WEATHER_AUTO_REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1);

    // each list gets its own range of banner tags
    public static final CircularRange BANNER_TAG_TODAY = new CircularRange(1, 3);
    public static final CircularRange BANNER_TAG_TOMORROW = new CircularRange(4, 6);
    public static final CircularRange BANNER_TAG_MULTIPLE_DAYS = new CircularRange(7, 9);
    public static final CircularRange BANNER_TAG_SIMPLE_CITY = new CircularRange(10, 12);
    public static final CircularRange BANNER_TAG_LOCATIONS = new CircularRange(13, 15);
    public static final CircularRange BANNER_TAG_WEBCAMS = new CircularRange(16, 18);

    /**
     * Built from the simple-city range when the class loads. Moving it above that range's
     * declaration would make it read a null field. The wrapped set cannot be modified afterwards.
     */
    public static final Set<Integer> NO_ADAPTIVE_BANNER_TAGS = Collections.unmodifiableSet(
            new HashSet<>(BANNER_TAG_SIMPLE_CITY.toList()));
}
