package com.sylenix.frogweather.utils;

import com.sylenix.frogweather.R;

public enum WeatherLayerType {

  /**
   * The code is the tile URL path segment and the cache-key prefix. Opacity is written with one
   * decimal, so 0.6 becomes "opacity=0.6".
   */
  RAIN          ("PR0",  0.6f, R.id.map_rain),
  TEMPERATURE   ("TA2",  0.6f, R.id.map_temperature),
  CLOUDS        ("CL",   0.8f, R.id.map_clouds),
  WIND          ("WND",  0.6f, R.id.map_wind),
  PRESSURE      ("APM",  0.6f, R.id.map_pressure);

  /** Weather-maps tile endpoint identifier (e.g. "PR0", "TA2"). */
  public final String code;

  /** Opacity applied to tiles of this layer (0.0 transparent .. 1.0 opaque). */
  public final float opacity;

  /** Corresponding R.id for the menu item of this map layer. */
  public final int menuItemId;

  WeatherLayerType(String code, float opacity, int menuItemId) {
    this.code = code;
    this.opacity = opacity;
    this.menuItemId = menuItemId;
  }

  /** Returns the {@link WeatherLayerType} matching a menu item id, or null if unknown. */
  public static WeatherLayerType fromMenuItemId(int menuItemId) {
    for (WeatherLayerType type : values()) {
      if (type.menuItemId == menuItemId) {
        return type;
      }
    }
    return null;
  }

}
