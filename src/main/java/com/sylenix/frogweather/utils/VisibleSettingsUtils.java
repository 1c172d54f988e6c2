/*
 * Reads and writes the user-facing preferences kept in the default SharedPreferences: the clock
 * format, a few feature toggles and the current city. The clock mode is resolved from a newer
 * string key, then from a legacy boolean key, then from the system setting, and isAMPMTime and
 * both widget time patterns all derive from that one resolution. Saving a city first rereads the
 * stored one, so it can be passed to HiddenSettingsUtils as the previous city and compared for the
 * cityChanged flag.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.models.City;
import com.google.android.gms.maps.model.LatLng;

public class VisibleSettingsUtils {

  public static final String CLOCK_FORMAT_MODE_SYSTEM = "system";

  public static final String CLOCK_FORMAT_MODE_12 = "12";

  public static final String CLOCK_FORMAT_MODE_24 = "24";

  public static boolean readPreferenceBoolean(String preferenceKey, boolean defaultValue, Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getBoolean(preferenceKey, defaultValue);
  }

  /**
   * A forced mode wins; only in system mode does the device's 24-hour setting decide, so a device
   * set to 24-hour gives false.
   */
  public static boolean isAMPMTime(Context context) {
    final String mode = getClockFormatMode(context);
    if (CLOCK_FORMAT_MODE_24.equals(mode)) {
      return false;
    } else if (CLOCK_FORMAT_MODE_12.equals(mode)) {
      return true;
    } else {
      return !DateFormat.is24HourFormat(context);
    }
  }

  /**
   * A value under the newer key wins even when the legacy key is also set. The legacy boolean maps
   * true to 12 and false to 24, so older installs keep their choice without a separate migration
   * step.
   */
  public static String getClockFormatMode(Context context) {
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    String key = context.getString(R.string.settings_clock_format_mode_key);
    if (pref.contains(key)) {
      return pref.getString(key, CLOCK_FORMAT_MODE_SYSTEM);
    }

    String legacyKey = context.getString(R.string.settings_am_pm_time_key);
    if (pref.contains(legacyKey)) {
      return pref.getBoolean(legacyKey, true) ? CLOCK_FORMAT_MODE_12 : CLOCK_FORMAT_MODE_24;
    }

    return CLOCK_FORMAT_MODE_SYSTEM;
  }

  /**
   * The two pattern getters differ only in system mode, where each returns its namesake pattern. A
   * forced 12 or 24 mode makes both return the same pattern.
   */
  public static String getWidgetTimeFormat12Hour(Context context) {
    return CLOCK_FORMAT_MODE_24.equals(getClockFormatMode(context)) ? "HH:mm" : "h:mm a";
  }

  public static String getWidgetTimeFormat24Hour(Context context) {
    return CLOCK_FORMAT_MODE_12.equals(getClockFormatMode(context)) ? "h:mm a" : "HH:mm";
  }

  public static boolean isCurrentPositionOnStartUpFlagEnabled(Context context) {
    // Defaults to false, so locating on startup stays off until the user turns it on, while the
    // day summary below defaults to on.
    return readPreferenceBoolean(context.getString(R.string.settings_enable_current_position_key), false, context);
  }

  public static boolean isDaySummarySettingEnabled(Context context) {
    return readPreferenceBoolean(context.getString(R.string.settings_show_day_summary_key), true, context);
  }

  public static boolean isNotificationSettingEnabled(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getBoolean(context.getString(R.string.settings_enable_notification_key), false);
  }

  public static void setNotificationSettingEnabled(boolean enabled, Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String key = context.getString(R.string.settings_enable_notification_key);
    // commit writes synchronously on the calling thread; its boolean success result is ignored.
    prefs.edit().putBoolean(key, enabled).commit();
  }

  /**
   * The city is stored as four separate strings under fixed keys. With nothing saved, the result
   * has an empty name and country, and its coordinates come from CalcUtils.parseDouble with 0 as
   * the fallback.
   */
  public static City getCurrentCity(Context context) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String name = sharedPreferences.getString("city", "");
    String country = sharedPreferences.getString("country", "");
    double lat = CalcUtils.parseDouble(sharedPreferences.getString("lat", "0"), 0);
    double lon = CalcUtils.parseDouble(sharedPreferences.getString("lon", "0"), 0);
    return new City(name, country, new LatLng(lat, lon));
  }

  /**
   * Save a city (name, country, lat, lon) as the current city.
   * Other features (add to autocomplete, last, preferred, recents) only if real name present.
   */
  public static City saveCurrentCity(String cityName, String cityCountry, double lat, double lon, Context context) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

    // This must run before the edit below overwrites the keys, otherwise both previousCity and
    // cityChanged would describe the new city.
    City previousCity = getCurrentCity(context);
    HiddenSettingsUtils.savePreviousCity(previousCity, context);
    City currentCity = new City(cityName, cityCountry, new LatLng(lat, lon));
    boolean cityChanged = !currentCity.equals(previousCity);
    sharedPref.edit()
        .putString("city", currentCity.getName())
        .putString("country", currentCity.getCountry())
        .putString("lat", "" + currentCity.getLatLng().latitude)
        .putString("lon", "" + currentCity.getLatLng().longitude)
        .putBoolean("cityChanged", cityChanged)
        .commit();
    // Cities without a name only become the current city; they never enter the autocomplete,
    // recent, last or preferred lists.
    if (HiddenSettingsUtils.hasCityName(currentCity)) {
      HiddenSettingsUtils.addCityToAutocompleteList(currentCity, context);
      HiddenSettingsUtils.addRecentCity(currentCity, context);
      // A city that is not preferred is saved as the last city, and one that is already preferred
      // is added to the preferred list again instead.
      if (!HiddenSettingsUtils.isPreferredCity(currentCity, context)) {
        HiddenSettingsUtils.saveLastCity(currentCity, context);
      }
      if (HiddenSettingsUtils.isPreferredCity(currentCity, context)) {
        HiddenSettingsUtils.addPreferredCity(currentCity, context);
      }
      if (HiddenSettingsUtils.isLastCity(currentCity, context)) {
        HiddenSettingsUtils.saveLastCity(currentCity, context);
      }
    }
    return currentCity;
  }

  /**
   * Save a city (name, country, lat, lon) from a City object.
   * An empty city falls back to the stored current city.
   */
  public static City saveCurrentCity(City city, Context context) {
    City current = getCurrentCity(context);
    // Falling back re-saves the stored city, so it is recorded as its own previous city and, if it
    // has a name, refreshes the recent and autocomplete lists.
    City cityToSave = AppUtils.isEmptyCity(city) ? current : city;
    return saveCurrentCity(cityToSave.getName(), cityToSave.getCountry(), cityToSave.getLatLng().latitude, cityToSave.getLatLng().longitude, context);
  }

}
