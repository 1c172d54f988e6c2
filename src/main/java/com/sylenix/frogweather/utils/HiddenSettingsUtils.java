/*
 * Keeps the app's internal state in one private SharedPreferences file, reached through typed read
 * and write helpers that log and swallow exceptions and return the caller's default when a read
 * fails. City data is stored as "name|country|lat|lon" strings. The preferred and recent lists are
 * "|||"-joined strings that keep their order, the autocomplete list is a string set, and the last
 * and previous city are single values. Each list change reads and parses the whole stored value,
 * edits it in memory and writes it back with a synchronous commit. Cached weather JSON is keyed by
 * cache type and city id, each entry with a companion timestamp key, alongside owned product ids,
 * ad and fetch timestamps, and flags.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.sylenix.frogweather.Constants;
import com.sylenix.frogweather.models.City;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class HiddenSettingsUtils {
    /**
     * Name of the single private SharedPreferences file that every read, write and removal helper
     * below opens, so all keys in this class share one namespace, including the per-city weather
     * cache keys built by getCachePrefKey.
     */
    public static final String PREFS_NAME = "com.sylenix.frogweather.PREFS";
    /**
     * Holds the preferred cities as one string in user order, each city encoded by getCityForPrefs
     * and joined with "|||", e.g. "Rome|IT|41.9|12.5|||Oslo|NO|59.9|10.7". updatePreferredCities
     * writes it and getPreferredCities parses it.
     */
    public static final String PREF_NAME_PREFERRED_CITIES_SORTED = "prefNamePreferredCitiesSorted";
    /**
     * Legacy unordered set of cities. getPreferredCities moves it into
     * PREF_NAME_PREFERRED_CITIES_SORTED and deletes it.
     */
    @Deprecated
    public static final String PREF_NAME_PREFERRED_CITIES = "prefNamePreferredCities";
    /**
     * Same "|||"-joined format as the preferred list, newest city first; addRecentCity caps it at
     * 50 entries.
     */
    public static final String PREF_NAME_RECENT_CITIES_SORTED = "prefNameRecentCitiesSorted";
    /**
     * Stored as a string set of encoded cities rather than a joined string; its readers sort it
     * with a Collator, so any stored order is not what callers see.
     */
    public static final String PREF_NAME_AUTOCOMPLETE_CITIES = "prefNameAutocompleteCities";
    /**
     * Each of these holds one encoded city or is absent; the matching remove methods write null,
     * which SharedPreferences treats as removing the key.
     */
    public static final String PREF_NAME_LAST_CITY = "prefNameLastCity";
    public static final String PREF_NAME_PREVIOUS_CITY = "prefNamePreviousCity";
    public static final String PREF_NOTIFICATION_PERMISSION_REQUESTED = "notificationPermissionRequested";
    public static final String PREF_NOTIFICATION_PROMPT_SHOWN = "notificationPromptShown";
    public static final String PREF_BACKGROUND_REFRESH_FAILED = "backgroundRefreshFailed";
    public static final String PREF_BACKGROUND_REFRESH_INTERVAL = "backgroundRefreshInterval";
    /**
     * String set of product ids gathered from Purchase.getProducts by addOwnedProducts.
     */
    public static final String PREF_IN_APP_OWNED_PRODUCTS = "inAppOwnedProducts";
    public static final String PREF_FROG_IMAGES_VERSION = "frogImagesVersion";
    public static final String PREF_UNIT_SYSTEM_TO_ASK = "unitSystemToAsk";

    /**
     * These hold System.currentTimeMillis values written by the matching save methods, and their
     * getters read -1 when nothing has been saved yet.
     */
    public static final String PREF_LAST_FULLSCREEN_AD_TIME = "lastFullscreenAdTime";
    public static final String PREF_LAST_STARTUP_INTERSTITIAL_TIME = "lastStartupInterstitialTime";
    public static final String PREF_LAST_SPECIAL_INTERSTITIAL_TIME = "lastSpecialInterstitialTime";
    
    /**
     * Read back with -1 as the default when no fetch time has been saved.
     */
    public static final String PREF_LAST_REMOTE_CONFIG_FETCH_TIME = "lastRemoteConfigFetchTime";
    public static final String PREF_LAST_MORNING_NOTIFICATION_TIMESTAMP = "lastMorningNotificationTimestamp";
    public static final String PREF_DEVELOPER_MODE_ENABLED = "developerModeEnabled";

    public static final String PREF_NAME_FIRST_APP_LAUNCH_TIMESTAMP = "prefNameFirstAppLaunchTimestamp";
    public static final String PREF_NAME_LAST_APP_LAUNCH_TIMESTAMP = "prefNameLastAppLaunchTimestamp";

    private static final String TAG = "HiddenSettingsUtils";
    private static final Gson gson = new Gson();

    /**
     * Remove this preference, if it exists
     *
     * @param key     the preference key
     * @param context the context
     */
    public static void removePreference(String key, Context context) {
        // Checking contains first avoids opening an editor and committing when the key is already
        // absent; commit writes synchronously, and any exception is only logged.
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.contains(key)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.commit();
            }
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Read a boolean from SharedPreferences
     *
     * @param key          the preference key
     * @param defaultValue the default value to return
     * @param context      the context for reading SharedPreferences
     * @return the boolean
     */
    public static boolean readPreferenceBoolean(String key, boolean defaultValue, Context context) {
        // getBoolean throws ClassCastException when the key holds another type, such as a String;
        // the catch logs it and the method falls through to return defaultValue. The same pattern
        // guards every typed reader below.
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return defaultValue;
    }

    /**
     * Write a boolean to SharedPreferences
     *
     * @param key     the preference key
     * @param value   the value to write
     * @param context the context for writing SharedPreferences
     */
    public static void writePreferenceBoolean(String key, boolean value, Context context) {
        // commit() writes to disk synchronously on the calling thread and its boolean result is
        // not checked, so a failed write shows up only in the log, if at all.
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Read a string from SharedPreferences
     *
     * @param key          the preference key
     * @param defaultValue the default value to return
     * @param context      the context for reading SharedPreferences
     * @return the string
     */
    public static String readPreferenceString(String key, String defaultValue, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            // A null defaultValue makes an absent key come back as null, which the city getters
            // use to tell "never saved" apart from a stored empty string.
            return prefs.getString(key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return defaultValue;
    }

    /**
     * Read a set of strings from SharedPreferences
     *
     * @param key          the preference key
     * @param defaultValue the default value to return
     * @param context      the context for reading SharedPreferences
     * @return the Set of strings
     */
    public static Set<String> readPreferenceStringSet(String key, Set<String> defaultValue, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            // Returns the set SharedPreferences holds; the Android API asks callers not to modify
            // that instance, and the callers here copy it into a new TreeSet before sorting or
            // editing.
            return prefs.getStringSet(key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return defaultValue;
    }

    /**
     * Write a string to SharedPreferences
     *
     * @param key     the preference key
     * @param value   the value to write
     * @param context the context for writing SharedPreferences
     */
    public static void writePreferenceString(String key, String value, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Passing null as value removes the key; removeLastCity, removePreviousCity and
            // saveCachedWeather rely on this to clear entries.
            editor.putString(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Write a set of strings to SharedPreferences
     *
     * @param key     the preference key
     * @param value   the value to write
     * @param context the context for writing SharedPreferences
     */
    public static void writePreferenceStringSet(String key, Set<String> value, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // A null value removes the key here too. The iteration order of the given set does not
            // reach callers, since the readers in this class sort on read.
            editor.putStringSet(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Read an integer from SharedPreferences
     *
     * @param key          the preference key
     * @param defaultValue the default value to return
     * @param context      the context for reading SharedPreferences
     * @return the integer
     */
    public static int readPreferenceInt(String key, int defaultValue, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return defaultValue;
    }

    /**
     * Write an integer to SharedPreferences
     *
     * @param key     the preference key
     * @param value   the value to write
     * @param context the context for writing SharedPreferences
     */
    public static void writePreferenceInt(String key, int value, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Read a long from SharedPreferences
     *
     * @param key          the preference key
     * @param defaultValue the default value to return
     * @param context      the context for reading SharedPreferences
     * @return the long
     */
    public static long readPreferenceLong(String key, long defaultValue, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            // Used for timestamps and intervals; an absent key yields defaultValue, such as the -1
            // the timestamp getters pass.
            return prefs.getLong(key, defaultValue);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
        return defaultValue;
    }

    /**
     * Write a long to SharedPreferences
     *
     * @param key     the preference key
     * @param value   the value to write
     * @param context the context for writing SharedPreferences
     */
    public static void writePreferenceLong(String key, long value, Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(HiddenSettingsUtils.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex);
        }
    }


    /**
     * True when the hidden preferences file holds at least one key of any type; false when it is
     * empty or reading it throws.
     */
    public static boolean existsParameters(Context context) {
        try {
            Map<String, ?> preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getAll();
            return !preferences.isEmpty();
        } catch (Exception ex) {
            Log.e(TAG, "Error reading hidden SharedPreferences", ex);
        }
        return false;
    }

    /**
     * Encodes a city as name|country|latitude|longitude, e.g. "Rome|IT|41.9|12.5". A null city, or
     * one whose coordinates MapUtils.isEmptyLatLng reports empty, becomes "", which every reader
     * here treats as no city.
     */
    private static String getCityForPrefs(City city) {
        if (city != null && !MapUtils.isEmptyLatLng(city.getLatLng())) {
            return city.getName() + "|" + city.getCountry() + "|" +
                    city.getLatLng().latitude + "|" + city.getLatLng().longitude;
        } else {
            return "";
        }
    }

    /**
     * Reverses getCityForPrefs. The string must split into exactly four tokens, otherwise null is
     * returned. Coordinates go through CalcUtils.parseDouble with 0.0 as its second argument. A
     * null or empty input returns null, and any Throwable from parsing or construction is logged
     * and also yields null.
     */
    public static City getCityFromPrefs(String cityStr) {
        City city = null;
        try {
            if (!TextUtils.isEmpty(cityStr)) {
                // "[|]" is a regex character class for a literal pipe. String.split drops trailing
                // empty tokens, so "Rome|IT|41.9|" gives three tokens and is rejected.
                String[] tokens = cityStr.split("[|]");
                if (tokens.length == 4) {
                    String name = tokens[0];
                    String country = tokens[1];
                    String latitude = tokens[2];
                    String longitude = tokens[3];
                    LatLng latLng = new LatLng(CalcUtils.parseDouble(latitude, 0.0), CalcUtils.parseDouble(longitude, 0.0));
                    city = new City(name, country, latLng);
                }
            }
        } catch (Throwable e) {
            Log.d(TAG, "Not a valid city in prefs:" + cityStr);
        }

        return city;
    }

    /**
     * Returns preferred cities in stored order, skipping segments that are blank or fail to parse.
     * When the sorted key is null or empty, it falls back to the legacy string set, migrates it
     * and deletes it.
     */
    public static List<City> getPreferredCities(Context context) {
        List<City> result = new ArrayList<>();
        String preferredSorted = readPreferenceString(PREF_NAME_PREFERRED_CITIES_SORTED, null, context);
        if (preferredSorted != null && !preferredSorted.isEmpty()) {
            // Splitting "A|||B" on the escaped "|||" yields the two encoded cities. A city with no
            // coordinates is written as an empty segment ("A||||||B" splits into "A", "", "B"),
            // and the trim check below skips it.
            String[] preferredCities = preferredSorted.split("\\|\\|\\|");
            for (String cityStr : preferredCities) {
                if (cityStr != null && !cityStr.trim().isEmpty()) {
                    City city = getCityFromPrefs(cityStr);
                    if (city != null) {
                        result.add(city);
                    }
                }
            }
        } else {
            // The migrated list takes whatever iteration order the stored set yields, since the
            // legacy format kept no order.
            Set<String> preferredNotSorted = readPreferenceStringSet(PREF_NAME_PREFERRED_CITIES, null, context);
            if (preferredNotSorted != null && !preferredNotSorted.isEmpty()) {
                for (String cityStr : preferredNotSorted) {
                    City city = getCityFromPrefs(cityStr);
                    if (city != null) {
                        result.add(city);
                    }
                }
                // After this write and removal, later reads take the first branch. If no legacy
                // entry parsed, the result is empty, so "" is written and the legacy set is still
                // removed.
                updatePreferredCities(result, context);
                removePreference(PREF_NAME_PREFERRED_CITIES, context);
            }
        }
        return result;
    }

    public static City getLastCity(Context context) {
        String cityStr = getLastCityAsString(context);
        return getCityFromPrefs(cityStr);
    }

    public static City getPreviousCity(Context context) {
        String cityStr = getPreviousCityAsString(context);
        return getCityFromPrefs(cityStr);
    }

    /**
     * Returns encoded strings ordered by a locale Collator, so the user order kept in the sorted
     * key is replaced by name-first ordering; the HashSet first collapses identical encodings.
     */
    public static TreeSet<String> getPreferredCitiesAsStrings(Context context) {
        // Read through getPreferredCities, which also moves a legacy set into the sorted key.
        Set<String> preferredCities = new HashSet<>();
        for (City city : getPreferredCities(context)) {
            preferredCities.add(getCityForPrefs(city));
        }
        TreeSet<String> preferredCitiesSet = new TreeSet<>(Collator.getInstance());
        preferredCitiesSet.addAll(preferredCities);
        return preferredCitiesSet;
    }

    /**
     * The empty HashSet default covers both an absent key and a failed read, so the returned
     * TreeSet is never null.
     */
    public static TreeSet<String> getAutocompleteCitiesAsStrings(Context context) {
        Set<String> autocompleteCities = readPreferenceStringSet(PREF_NAME_AUTOCOMPLETE_CITIES, new HashSet<>(), context);
        TreeSet<String> autocompleteCitiesSet = new TreeSet<>(Collator.getInstance());
        autocompleteCitiesSet.addAll(autocompleteCities);
        return autocompleteCitiesSet;
    }

    public static String getLastCityAsString(Context context) {
        return readPreferenceString(PREF_NAME_LAST_CITY, null, context);
    }

    public static String getPreviousCityAsString(Context context) {
        return readPreferenceString(PREF_NAME_PREVIOUS_CITY, null, context);
    }

    /**
     * Round-trips the encoded strings back to City objects and keeps only names in natural String
     * order, so two preferred cities sharing a name, e.g. two "Springfield" entries, appear once.
     */
    public static TreeSet<String> getPreferredCitiesNames(Context context) {
        TreeSet<String> preferredCities = new TreeSet<>();
        TreeSet<String> preferredCitiesStr = getPreferredCitiesAsStrings(context);
        for (String preferredCityStr : preferredCitiesStr) {
            City city = getCityFromPrefs(preferredCityStr);
            if (city != null) {
                preferredCities.add(city.getName());
            }
        }
        return preferredCities;
    }

    /**
     * Compares with City.equals against whatever VisibleSettingsUtils.getCurrentCity returns; a
     * null argument gives false.
     */
    public static boolean isCurrentCity(City otherCity, Context context) {
        City currentCity = VisibleSettingsUtils.getCurrentCity(context);
        return (otherCity != null && otherCity.equals(currentCity));
    }

    /**
     * Reads and parses the whole preferred list on every call, which also performs the legacy
     * migration if it has not happened yet.
     */
    public static boolean isPreferredCity(City otherCity, Context context) {
        boolean result = false;
        List<City> preferredCities = HiddenSettingsUtils.getPreferredCities(context);
        for (City preferredCity : preferredCities) {
            if (preferredCity.equals(otherCity)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isLastCity(City otherCity, Context context) {
        City lastCity = getLastCity(context);
        return (otherCity != null && otherCity.equals(lastCity));
    }

    /**
     * Same linear scan as isPreferredCity, over the parsed recent list.
     */
    public static boolean isRecentCity(City city, Context context) {
        boolean result = false;
        List<City> recentCities = HiddenSettingsUtils.getRecentCities(context);
        for (City recentCity : recentCities) {
            if (recentCity.equals(city)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Puts the city at the front and drops any equal existing entry, so re-adding moves it to the
     * top: [B, A] plus A becomes [A, B]. It then removes the city from the recent list, the
     * counterpart of addRecentCity skipping preferred cities.
     */
    public static void addPreferredCity(City city, Context context) {
        List<City> existingCitiesList = getPreferredCities(context);
        List<City> newCitiesList = new ArrayList<>();
        newCitiesList.add(city);
        for (City existingCity : existingCitiesList) {
            if (!existingCity.equals(city)) {
                newCitiesList.add(existingCity);
            }
        }

        updatePreferredCities(newCitiesList, context);
        removeRecentCity(city, context);
    }

    /**
     * Iterates over a list read once before any removal. Each removePreferredCity call re-reads
     * and rewrites the stored list and clears that city's cached weather, so n cities cost n
     * rewrites and end with "" stored.
     */
    public static void cleanPreferredCities(Context context) {
        List<City> existingCitiesList = getPreferredCities(context);
        for (City oldPreferredCity : existingCitiesList) {
            removePreferredCity(oldPreferredCity, context);
        }
    }

    /**
     * A city not in the list still causes an unchanged rewrite, and its cached weather entries are
     * still cleared.
     */
    public static void removePreferredCity(City city, Context context) {
        List<City> existingCitiesList = getPreferredCities(context);
        List<City> newCitiesList = new ArrayList<>();
        for (City existingCity : existingCitiesList) {
            if (!existingCity.equals(city)) {
                newCitiesList.add(existingCity);
            }
        }

        updatePreferredCities(newCitiesList, context);

        HiddenSettingsUtils.cleanUpCachedWeather(city, context);
    }

    /**
     * Puts "|||" only between entries: two cities give "A|||B", and an empty list gives "", which
     * getPreferredCities reads as empty before checking the legacy key.
     */
    public static void updatePreferredCities(List<City> citiesList, Context context) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < citiesList.size(); i++) {
            if (i > 0) {
                buffer.append("|||");
            }

            final String cityForPrefs = getCityForPrefs(citiesList.get(i));
            buffer.append(cityForPrefs);
        }
        writePreferenceString(PREF_NAME_PREFERRED_CITIES_SORTED, buffer.toString(), context);
    }

    /**
     * Unlike getPreferredCities, there is no legacy fallback; an absent or empty key yields an
     * empty list.
     */
    public static List<City> getRecentCities(Context context) {
        List<City> result = new ArrayList<>();
        String recentCitiesSorted = readPreferenceString(PREF_NAME_RECENT_CITIES_SORTED, null, context);
        if (recentCitiesSorted != null && !recentCitiesSorted.isEmpty()) {
            String[] recentCities = recentCitiesSorted.split("\\|\\|\\|");
            for (String cityStr : recentCities) {
                if (cityStr != null && !cityStr.trim().isEmpty()) {
                    City city = getCityFromPrefs(cityStr);
                    if (city != null) {
                        result.add(city);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Same encoding as updatePreferredCities, written to the recent-cities key.
     */
    public static void updateRecentCities(List<City> citiesList, Context context) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < citiesList.size(); i++) {
            if (i > 0) {
                buffer.append("|||");
            }

            final String cityForPrefs = getCityForPrefs(citiesList.get(i));
            buffer.append(cityForPrefs);
        }
        writePreferenceString(PREF_NAME_RECENT_CITIES_SORTED, buffer.toString(), context);
    }

    /**
     * Preferred cities are never added to the recent list on this path, so the two lists stay
     * apart when cities are added through these methods.
     */
    public static void addRecentCity(City city, Context context) {
        if (isPreferredCity(city, context)) {
            return;
        }

        List<City> existingCitiesList = getRecentCities(context);
        List<City> newCitiesList = new ArrayList<>();
        newCitiesList.add(city);
        for (City existingCity : existingCitiesList) {
            if (!existingCity.equals(city)) {
                newCitiesList.add(existingCity);
            }
        }

        // With 50 stored cities and a new one, the list reaches 51, and subList keeps indices 0 to
        // 49, dropping the oldest entry at the end. The view is only read while updateRecentCities
        // encodes it.
        if (newCitiesList.size() > 50) {
            newCitiesList = newCitiesList.subList(0, 50); // do not include too many
        }

        updateRecentCities(newCitiesList, context);
    }

    /**
     * Called by addPreferredCity so that a city promoted to preferred leaves the recent list.
     */
    public static void removeRecentCity(City city, Context context) {
        List<City> existingCitiesList = getRecentCities(context);
        List<City> newCitiesList = new ArrayList<>();
        for (City existingCity : existingCitiesList) {
            if (!existingCity.equals(city)) {
                newCitiesList.add(existingCity);
            }
        }

        updateRecentCities(newCitiesList, context);
    }

    /**
     * A null city, or one without coordinates, is stored as "", which getLastCity turns back into
     * null.
     */
    public static void saveLastCity(City city, Context context) {
        final String cityForPrefs = getCityForPrefs(city);
        writePreferenceString(PREF_NAME_LAST_CITY, cityForPrefs, context);
    }

    public static void removeLastCity(City city, Context context) {
        // Writing null removes the key, so getLastCityAsString then returns its null default.
        writePreferenceString(PREF_NAME_LAST_CITY, null, context);
    }

    public static void savePreviousCity(City city, Context context) {
        final String cityForPrefs = getCityForPrefs(city);
        writePreferenceString(PREF_NAME_PREVIOUS_CITY, cityForPrefs, context);
    }

    public static void removePreviousCity(City city, Context context) {
        writePreferenceString(PREF_NAME_PREVIOUS_CITY, null, context);
    }

    /**
     * Does this City object have a valid name?
     *
     * @param city the city object
     * @return true if it exists and has a valid name, false otherwise
     */
    public static boolean hasCityName(City city) {
        boolean valid = false;
        if (city != null && city.getName() != null) {
            String cityName = city.getName().trim();
            // A name that is empty after trimming, or is the text "null" in any case, counts as
            // missing.
            valid = !cityName.isEmpty() && !"null".equalsIgnoreCase(cityName);
        }
        return valid;
    }

    /**
     * Checks all resources (preferred cities, recent cities, last city and autocomplete list)
     * and removes all cities without a name.
     *
     * @param context the application context object used to read system resources
     * @return the number of cities that have been deleted. Zero means that there were no cities to delete.
     */
    public static int cleanUpCitiesWithoutName(Context context) {
        // clean preferred cities sorted
        int totalDeletedCities = 0;
        // This read may also migrate the legacy set. Only parsed entries are counted: strings that
        // fail to parse are absent from both sizes and add nothing to the total, though a rewrite
        // below leaves them out of the stored list.
        List<City> preferredCities = getPreferredCities(context);
        List<City> validPreferredCities = new ArrayList<>();
        for (City city : preferredCities) {
            if (hasCityName(city)) {
                validPreferredCities.add(city);
            }
        }
        if (validPreferredCities.size() != preferredCities.size()) {
            totalDeletedCities += preferredCities.size() - validPreferredCities.size();
            updatePreferredCities(validPreferredCities, context);
        }

        //clean recent cities sorted
        List<City> recentCities = getRecentCities(context);
        List<City> validRecentCities = new ArrayList<>();
        for (City city : recentCities) {
            if (hasCityName(city)) {
                validRecentCities.add(city);
            }
        }
        if (validRecentCities.size() != recentCities.size()) {
            totalDeletedCities += recentCities.size() - validRecentCities.size();
            updateRecentCities(validRecentCities, context);
        }

        // clean last city
        City lastCity = getLastCity(context);
        // A last city that fails to parse comes back null and is left in place; only a parsed city
        // with a missing name is counted and removed.
        if (lastCity != null && !hasCityName(lastCity)) {
            totalDeletedCities += 1;
            removeLastCity(lastCity, context);
        }

        // clean autocomplete cities list
        TreeSet<String> autocompleteCitiesAsStrings = getAutocompleteCitiesAsStrings(context);
        Set<String> validAutocompleteCities = new LinkedHashSet<>();
        for (String strCity : autocompleteCitiesAsStrings) {
            // Here unparseable strings do count: getCityFromPrefs returns null and
            // hasCityName(null) is false. For example, {"Rome|IT|41.9|12.5", "bad"} keeps one
            // entry and adds 1 to the total.
            City city = getCityFromPrefs(strCity);
            if (hasCityName(city)) {
                validAutocompleteCities.add(strCity);
            }
        }
        if (validAutocompleteCities.size() != autocompleteCitiesAsStrings.size()) {
            totalDeletedCities += autocompleteCitiesAsStrings.size() - validAutocompleteCities.size();
            writePreferenceStringSet(PREF_NAME_AUTOCOMPLETE_CITIES, validAutocompleteCities, context);
        }

        if (totalDeletedCities > 0) {
            Log.d(TAG, "cleanUpCitiesWithoutName removed " + totalDeletedCities + " entries");
        }
        return totalDeletedCities;
    }

    /**
     * Builds a new set with the added city first, then keeps existing entries whose
     * getCompleteName differs ignoring case. An entry with the same complete name but other
     * coordinates is replaced, and entries that fail to parse are dropped. Readers sort the stored
     * set with a Collator.
     */
    public static void addCityToAutocompleteList(City city, Context context) {
        TreeSet<String> citiesSet = getAutocompleteCitiesAsStrings(context);

        // set a LinkedHashSet to always set the newer item at the top
        Set<String> citiesStringSet = new LinkedHashSet<>();
        citiesStringSet.add(getCityForPrefs(city));
        citiesSet.forEach(c -> {
            City existingCity = getCityFromPrefs(c);
            if (existingCity != null && !existingCity.getCompleteName().equalsIgnoreCase(city.getCompleteName())) {
                citiesStringSet.add(c);
            }
        });
        writePreferenceStringSet(PREF_NAME_AUTOCOMPLETE_CITIES, citiesStringSet, context);

    }

    /**
     * Returns cities in Collator order of their encoded strings, which means sorted by name first,
     * skipping strings that fail to parse.
     */
    public static List<City> readCitiesAutocompleteList(Context context) {
        List<City> autocompleteCities = new ArrayList<>();
        TreeSet<String> citiesStringsSet = getAutocompleteCitiesAsStrings(context);
        for (String s : citiesStringsSet) {
            City city = HiddenSettingsUtils.getCityFromPrefs(s);
            if (city != null) {
                autocompleteCities.add(city);
            }
        }
        return autocompleteCities;
    }


    public static void setBackgroundRefreshInterval(long interval, Context context) {
        HiddenSettingsUtils.writePreferenceLong(PREF_BACKGROUND_REFRESH_INTERVAL, interval, context);
    }

    /**
     * Falls back to Constants.DEFAULT_WEATHER_AUTO_REFRESH_INTERVAL_MS when no interval has been
     * saved or the read fails.
     */
    public static long readBackgroundRefreshInterval(Context context) {
        return readPreferenceLong(PREF_BACKGROUND_REFRESH_INTERVAL,
                Constants.DEFAULT_WEATHER_AUTO_REFRESH_INTERVAL_MS, context);
    }

    public static void setBackgroundRefreshFailed(boolean refreshFailed, Context context) {
        HiddenSettingsUtils.writePreferenceBoolean(PREF_BACKGROUND_REFRESH_FAILED, refreshFailed, context);
    }

    public static boolean isBackgroundRefreshFailed(Context context) {
        return HiddenSettingsUtils.readPreferenceBoolean(PREF_BACKGROUND_REFRESH_FAILED, false, context);
    }

    /**
     * Stores an empty set rather than removing the key; getOwnedProducts returns an empty result
     * in both cases.
     */
    public static void cleanOwnedProducts(Context context) {
        Set<String> result = new LinkedHashSet<>();
        HiddenSettingsUtils.writePreferenceStringSet(PREF_IN_APP_OWNED_PRODUCTS, result, context);
    }

    /**
     * Merges the product ids of every purchase, listed first, with those already stored, and the
     * LinkedHashSet drops duplicates. A null list rewrites the stored ids unchanged. Ids are
     * removed only by cleanOwnedProducts.
     */
    public static void addOwnedProducts(List<Purchase> purchases, Context context) {
        TreeSet<String> ownedProducts = HiddenSettingsUtils.getOwnedProducts(context);
        Set<String> result = new LinkedHashSet<>();
        if (purchases != null) {
            for (Purchase p : purchases) {
                for (String sku : p.getProducts()) {
                    result.add(sku);
                }
            }
        }
        for (String alreadyOwned : ownedProducts) {
            if (!result.contains(alreadyOwned)) {
                result.add(alreadyOwned);
            }
        }
        HiddenSettingsUtils.writePreferenceStringSet(PREF_IN_APP_OWNED_PRODUCTS, result, context);
    }

    /**
     * Membership tests on the returned set, as in isOwnedProduct, go through the Collator's
     * comparison rather than String.equals.
     */
    public static TreeSet<String> getOwnedProducts(Context context) {
        Set<String> ownedProductsSet = readPreferenceStringSet(PREF_IN_APP_OWNED_PRODUCTS, new HashSet<>(), context);
        TreeSet<String> ownedProductsTreeSet = new TreeSet<>(Collator.getInstance());
        ownedProductsTreeSet.addAll(ownedProductsSet);
        return ownedProductsTreeSet;
    }

    public static boolean isOwnedProduct(String product, Context context) {
        return HiddenSettingsUtils.getOwnedProducts(context).contains(product);
    }

    /**
     * Returns -1 when this city and cache type have no saved timestamp, either before the first
     * save or after the entry was cleared with null.
     */
    public static long getLastCachedWeatherUpdateTime(City city, AppUtils.CacheType type, Context context) {
        final String prefKey = getCachePrefKey(city, type, true);
        final long lastUpdate = readPreferenceLong(prefKey, -1, context);
        Log.d(TAG, "getLastCachedWeatherUpdateTime " + prefKey + " lastUpdate " + TimeUtils.dateToString(lastUpdate, "dd-MM-yyyy hh:mm:ss"));
        return lastUpdate;
    }

    /**
     * Called only by saveCachedWeather after a non-null value is written, so the timestamp marks
     * when that JSON was stored.
     */
    private static long saveLastCachedWeatherUpdateTime(City city, AppUtils.CacheType type, Context context) {
        final String prefKey = getCachePrefKey(city, type, true);
        long currentTime = System.currentTimeMillis();
        writePreferenceLong(prefKey, currentTime, context);
        Log.d(TAG, "saveLastCachedWeatherUpdateTime " + prefKey + " lastUpdate " + TimeUtils.dateToString(currentTime, "dd-MM-yyyy hh:mm:ss"));
        return currentTime;
    }

    private static void deleteLastWeatherUpdateTime(City city, AppUtils.CacheType type, Context context) {
        final String prefKey = getCachePrefKey(city, type, true);
        removePreference(prefKey, context);
    }

    /**
     * -1 when no fetch time has been saved.
     */
    public static long getLastRemoteConfigFetchTime(Context context) {
        return readPreferenceLong(PREF_LAST_REMOTE_CONFIG_FETCH_TIME, -1, context);
    }

    public static long saveLastRemoteConfigFetchTime(Context context) {
        long currentTime = System.currentTimeMillis();
        writePreferenceLong(PREF_LAST_REMOTE_CONFIG_FETCH_TIME, currentTime, context);
        return currentTime;
    }

    public static boolean isUnitSystemToAsk(Context context) {
        return readPreferenceBoolean(PREF_UNIT_SYSTEM_TO_ASK, false, context);
    }

    public static void setUnitSystemToAsk(boolean toAsk, Context context) {
        writePreferenceBoolean(PREF_UNIT_SYSTEM_TO_ASK, toAsk, context);
    }

    /**
     * 0 when no version has been saved.
     */
    public static long getFrogImagesVersion(Context context) {
        return readPreferenceLong(PREF_FROG_IMAGES_VERSION, 0, context);
    }

    public static void saveFrogImagesVersion(long version, Context context) {
        writePreferenceLong(PREF_FROG_IMAGES_VERSION, version, context);
    }

    /**
     * Writes null for each of the six cache types, which removes every cached JSON entry and its
     * timestamp for this city.
     */
    public static void cleanUpCachedWeather(City city, Context context) {
        HiddenSettingsUtils.saveCachedLastToday(city, null, context);
        HiddenSettingsUtils.saveCachedLastAirQualityToday(city, null, context);
        HiddenSettingsUtils.saveCachedLastUvToday(city, null, context);
        HiddenSettingsUtils.saveCachedLastLongTermHourly(city, null, context);
        HiddenSettingsUtils.saveCachedLastAirQualityLongTerm(city, null, context);
        HiddenSettingsUtils.saveCachedLastSixteenDays(city, null, context);
    }

    /**
     * Builds keys such as "TODAY_42" for the JSON and "TODAY_42_lastUpdateTimestamp" for its time,
     * where 42 is the city's internal id. A null city uses one shared "NULL-CITY" slot per type.
     */
    private static String getCachePrefKey(City city, AppUtils.CacheType type, boolean includeTimestamp) {
        String key = type.name();
        if (city != null) {
            key += "_" + city.getInternalId();
        } else {
            key += "_" + "NULL-CITY";
        }
        if (includeTimestamp) {
            key += "_" + "lastUpdateTimestamp";
        }
        Log.d(TAG, "getCachePrefKey " + key);
        return key;
    }

    /**
     * The JSON is written first. The timestamp is then set for a non-null value or removed for
     * null, so a cleared entry leaves no time behind for getLastCachedWeatherUpdateTime to report.
     */
    private static void saveCachedWeather(City city, AppUtils.CacheType type, String value, Context context) {
        final String key = getCachePrefKey(city, type, false);
        HiddenSettingsUtils.writePreferenceString(key, value, context);
        Log.d(TAG, "saveCachedWeather " + key);
        if (value != null) {
            HiddenSettingsUtils.saveLastCachedWeatherUpdateTime(city, type, context);
        } else {
            HiddenSettingsUtils.deleteLastWeatherUpdateTime(city, type, context);
        }
    }

    /**
     * With alsoExpired false, an entry that AppUtils.isCachedWeatherExpired reports expired
     * returns defaultValue without being read; with true, whatever is stored is returned.
     */
    private static String getCachedWeather(City city, AppUtils.CacheType type, String defaultValue,
                                           boolean alsoExpired, Context context) {
        String result = defaultValue;
        if (alsoExpired || !AppUtils.isCachedWeatherExpired(city, type, context)) {
            final String key = getCachePrefKey(city, type, false);
            result = HiddenSettingsUtils.readPreferenceString(key, defaultValue, context);
        }

        return result;
    }

    /**
     * The save and get pairs below differ only in their AppUtils.CacheType; passing a null
     * weatherJson clears that entry and its timestamp through saveCachedWeather.
     */
    public static void saveCachedLastToday(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.TODAY, weatherJson, context);
    }

    public static String getCachedLastToday(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.TODAY, defaultValue, alsoExpired, context);
    }

    public static void saveCachedLastUvToday(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.UVI_TODAY, weatherJson, context);
    }

    public static String getCachedLastUvToday(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.UVI_TODAY, defaultValue, alsoExpired, context);
    }

    public static void saveCachedLastLongTermHourly(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.LONGTERM_HOURLY, weatherJson, context);
    }

    public static String getCachedLastLongTermHourly(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.LONGTERM_HOURLY, defaultValue, alsoExpired, context);
    }

    public static void saveCachedLastSixteenDays(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.SIXTEEN_DAYS, weatherJson, context);
    }

    public static String getCachedLastSixteenDays(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.SIXTEEN_DAYS, defaultValue, alsoExpired, context);
    }

    public static void saveCachedLastAirQualityToday(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.AIR_QUALITY_TODAY, weatherJson, context);
    }

    public static String getCachedLastAirQualityToday(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.AIR_QUALITY_TODAY, defaultValue, alsoExpired, context);
    }

    public static void saveCachedLastAirQualityLongTerm(City city, String weatherJson, Context context) {
        saveCachedWeather(city, AppUtils.CacheType.AIR_QUALITY_LONGTERM, weatherJson, context);
    }

    public static String getCachedLastAirQualityLongTerm(City city, String defaultValue, boolean alsoExpired, Context context) {
        return getCachedWeather(city, AppUtils.CacheType.AIR_QUALITY_LONGTERM, defaultValue, alsoExpired, context);
    }

    public static long getLastStartupInterstitialTime(Context context) {
        // -1 means no startup interstitial time has been saved.
        long lastTime = readPreferenceLong(PREF_LAST_STARTUP_INTERSTITIAL_TIME, -1, context);
        Log.d(TAG, "getLastStartupInterstitialTime " + TimeUtils.dateToString(lastTime, "dd-MM-yyyy hh:mm:ss"));
        return lastTime;
    }

    public static long saveLastStartupInterstitialTime(Context context) {
        long currentTime = System.currentTimeMillis();
        writePreferenceLong(PREF_LAST_STARTUP_INTERSTITIAL_TIME, currentTime, context);
        Log.d(TAG, "saveLastStartupInterstitialTime " + TimeUtils.dateToString(currentTime, "dd-MM-yyyy hh:mm:ss"));
        return currentTime;
    }

    public static long getLastSpecialInterstitialTime(Context context) {
        // -1 means no special interstitial time has been saved.
        long lastTime = readPreferenceLong(PREF_LAST_SPECIAL_INTERSTITIAL_TIME, -1, context);
        Log.d(TAG, "getLastSpecialInterstitialTime " + TimeUtils.dateToString(lastTime, "dd-MM-yyyy hh:mm:ss"));
        return lastTime;
    }

    public static long saveLastSpecialInterstitialTime(Context context) {
        long currentTime = System.currentTimeMillis();
        writePreferenceLong(PREF_LAST_SPECIAL_INTERSTITIAL_TIME, currentTime, context);
        Log.d(TAG, "saveLastSpecialInterstitialTime " + TimeUtils.dateToString(currentTime, "dd-MM-yyyy hh:mm:ss"));
        return currentTime;
    }

    public static long getLastFullscreenAdTime(Context context) {
        // Unlike the two interstitial getters, this read is not logged.
        return readPreferenceLong(PREF_LAST_FULLSCREEN_AD_TIME, -1, context);
    }

    public static long saveLastFullscreenAdTime(Context context) {
        long currentTime = System.currentTimeMillis();
        writePreferenceLong(PREF_LAST_FULLSCREEN_AD_TIME, currentTime, context);
        Log.d(TAG, "saveLastFullscreenAdTime " + TimeUtils.dateToString(currentTime, "dd-MM-yyyy hh:mm:ss"));
        return currentTime;
    }

    public static boolean isDeveloperModeEnabled(Context context) {
        // Defaults to false when the flag was never written or cannot be read.
        return readPreferenceBoolean(PREF_DEVELOPER_MODE_ENABLED, false, context);
    }

    public static void setDeveloperMode(Context context, boolean enabled) {
        writePreferenceBoolean(PREF_DEVELOPER_MODE_ENABLED, enabled, context);
    }


}
