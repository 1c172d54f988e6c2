/*
 * Holds the map screen's state as public mutable fields with no methods, so it outlives
 * configuration changes. The state covers camera position and zoom, the selected tab and layer,
 * the timeline position and playback flag, a tile cache, and the time context. Callers read and
 * write the fields directly.
 */
package com.sylenix.frogweather.viewmodels;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.sylenix.frogweather.utils.CalcUtils;
import com.sylenix.frogweather.utils.WeatherLayerType;
import com.sylenix.frogweather.utils.WeatherTileCache;

import java.time.ZonedDateTime;

public class MapViewModel extends ViewModel {
    public boolean initialized = false;

    public double mapLat = CalcUtils.parseDouble("0", 0);
    public double mapLon = CalcUtils.parseDouble("0", 0);
    public int mapZoom = 8;
    public int tabPosition = 0;

    public long currentWeatherTime = 0;
    /**
     * Final, so one cache instance lasts for the ViewModel's lifetime while its contents can
     * change.
     */
    public final WeatherTileCache tileCache = new WeatherTileCache();
    public WeatherLayerType currentLayerType = WeatherLayerType.RAIN;
    public float positionHours = 0f;
    public boolean playing = false;

    public SharedPreferences sharedPreferences;

    public String currentWeatherTimeZoneId;
    public ZonedDateTime now;
}
