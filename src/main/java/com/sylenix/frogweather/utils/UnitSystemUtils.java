/*
 * Manages the metric-or-imperial preference. It reads the preference with a fallback to the legacy
 * temperature unit, writes a full set of unit preferences for a chosen system, and decides on
 * first setup whether to ask the user. initUnitSystem returns early once any unitSystem value is
 * stored; otherwise it either flags the question or quietly stores the system derived from the
 * temperature unit. When the user answers, onUnitSystemChosen writes every unit preference and
 * clears the ask flag kept by HiddenSettingsUtils. getSpeedUnits and getPressureUnits build option
 * lists for each system that always keep a non-null current unit.
 */
package com.sylenix.frogweather.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Consolidated unit-system management: migration from the legacy temperature-based
 * preference, selectable unit lists, and initial setup.
 *
 * <p>Canonical unit-system preference values are "metric" and "imperial".
 * When no valid value is stored, the system is derived from the temperature unit.</p>
 */
public class UnitSystemUtils {

    private static final String TAG = "UnitSystemUtils";

    // =========================================================================
    // Shared preference keys & values
    // =========================================================================

    // --- Unit system ---
    public static final String PREF_UNIT_SYSTEM = "unitSystem";
    public static final String SYSTEM_METRIC = "metric";
    public static final String SYSTEM_IMPERIAL = "imperial";
    /**
     * Legacy key holding the temperature unit; an exact "°F" here is what maps a missing or
     * invalid system to imperial.
     */
    public static final String PREF_TEMPERATURE_UNIT = "unit";
    public static final String TEMPERATURE_FAHRENHEIT = "°F";

    // --- Unit preference keys ---
    public static final String PREF_SPEED_UNIT = "speedUnit";
    public static final String PREF_LENGTH_UNIT = "lengthUnit";
    public static final String PREF_DISTANCE_UNIT = "distanceUnit";
    public static final String PREF_PRESSURE_UNIT = "pressureUnit";

    // --- Unit descriptions ---
    public static final String METRIC_UNITS_DESCRIPTION = "°C · km/h · hPa";
    public static final String IMPERIAL_UNITS_DESCRIPTION = "°F · mph · inHg";

    /**
     * Stored code for hectopascal; it is the metric default and appears in both pressure lists.
     */
    public static final String PRESSURE_HPA = "hPa/mBar";
    public static final String SPEED_BEAUFORT = "bft";
    public static final String SPEED_KNOTS = "kn";

    /**
     * Unmodifiable base lists whose order is the display order; getSelectableUnits copies them
     * before adding anything. Knots and Beaufort appear in both systems.
     */
    private static final List<String> METRIC_SPEED_UNITS = Collections.unmodifiableList(
            Arrays.asList("m/s", "kph", SPEED_KNOTS, SPEED_BEAUFORT)
    );
    private static final List<String> IMPERIAL_SPEED_UNITS = Collections.unmodifiableList(
            Arrays.asList("mph", SPEED_KNOTS, SPEED_BEAUFORT)
    );
    private static final List<String> METRIC_PRESSURE_UNITS = Collections.unmodifiableList(
            Arrays.asList(PRESSURE_HPA, "kPa", "mm Hg")
    );
    private static final List<String> IMPERIAL_PRESSURE_UNITS = Collections.unmodifiableList(
            Arrays.asList("in Hg", PRESSURE_HPA)
    );

    // =========================================================================
    // Shared helpers
    // =========================================================================

    public static SharedPreferences getPreferences(@NonNull Context context) {
        // Every method here reads and writes the app's default SharedPreferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean hasUnitSystem(@NonNull SharedPreferences prefs) {
        // True for any stored value, even one that getUnitSystem would reject, so initUnitSystem
        // treats an invalid value as already set up.
        return prefs.contains(PREF_UNIT_SYSTEM);
    }

    @NonNull
    public static String getUnitSystem(@NonNull SharedPreferences prefs) {
        String unitSystem = prefs.getString(PREF_UNIT_SYSTEM, null);
        // Missing, empty or unknown values fall through to the temperature fallback, so callers
        // only ever receive one of the two canonical values.
        if (SYSTEM_METRIC.equals(unitSystem) || SYSTEM_IMPERIAL.equals(unitSystem)) {
            return unitSystem;
        }
        return getUnitSystemFromTemperature(prefs);
    }

    /**
     * Derives the unit system from the saved temperature unit preference.
     * Used for legacy users and as a safe fallback.
     */
    @NonNull
    public static String getUnitSystemFromTemperature(@NonNull SharedPreferences prefs) {
        // An absent key defaults to "°C"; only an exact "°F" gives imperial, and any other value
        // gives metric.
        String tempUnit = prefs.getString(PREF_TEMPERATURE_UNIT, "°C");
        return TEMPERATURE_FAHRENHEIT.equals(tempUnit) ? SYSTEM_IMPERIAL : SYSTEM_METRIC;
    }

    public static void applyUnitSystem(@Nullable String unitSystem, @NonNull SharedPreferences prefs) {
        // Anything other than exactly "imperial", including null, is applied as metric. Imperial
        // writes °F, in, mi, in Hg and mph; metric writes °C, mm, km, hPa/mBar and kph.
        boolean imperial = SYSTEM_IMPERIAL.equals(unitSystem);
        String speedUnit = imperial ? "mph" : "kph";
        // commit writes synchronously on the calling thread, so all six values are saved before
        // the method returns.
        prefs.edit()
                .putString(PREF_UNIT_SYSTEM, imperial ? SYSTEM_IMPERIAL : SYSTEM_METRIC)
                .putString(PREF_TEMPERATURE_UNIT, imperial ? TEMPERATURE_FAHRENHEIT : "°C")
                .putString(PREF_LENGTH_UNIT, imperial ? "in" : "mm")
                .putString(PREF_DISTANCE_UNIT, imperial ? "mi" : "km")
                .putString(PREF_PRESSURE_UNIT, imperial ? "in Hg" : PRESSURE_HPA)
                .putString(PREF_SPEED_UNIT, speedUnit)
                .commit();

        Log.d(TAG, "applyUnitSystem " + unitSystem + ", speed " + speedUnit);
    }

    // =========================================================================
    // Setup/init helpers
    // =========================================================================

    /**
     * Single guarded setup step for the unit-system question.
     * If a unit system is already stored, this is a no-op and returns false.
     * Otherwise the question is asked when the hidden "ask" flag is set or forceAsk is true
     * (forceAsk also persists the flag); if not, the user is auto-migrated to the system
     * derived from their previous temperature preference.
     *
     * @return true when the question must be asked, false when auto-filled from existing prefs.
     */
    public static boolean initUnitSystem(boolean forceAsk, @NonNull Context context) {
        SharedPreferences prefs = getPreferences(context);
        // Returns false even if the ask flag is still set, so a stored system always wins over
        // forceAsk.
        if (hasUnitSystem(prefs)) {
            return false;
        }

        boolean shouldAsk = HiddenSettingsUtils.isUnitSystemToAsk(context);
        // Persisting the flag keeps the question pending on later runs until onUnitSystemChosen
        // clears it.
        if (forceAsk && !shouldAsk) {
            // Force-flag provided but not yet persisted: persist it.
            shouldAsk = true;
            HiddenSettingsUtils.setUnitSystemToAsk(true, context);
        }

        if (!shouldAsk) {
            // Legacy user without stored unitSystem: auto-migrate silently.
            String legacyUnitSystem = getUnitSystemFromTemperature(prefs);
            // Writes only unitSystem and leaves the individual unit preferences as they were. The
            // next call then returns false at the hasUnitSystem check.
            prefs.edit()
                    .putString(PREF_UNIT_SYSTEM, legacyUnitSystem)
                    .commit();
            Log.d(TAG, "initUnitSystem: existing user migrated to " + legacyUnitSystem);
        }

        // true means the caller must show the question and later report the answer through
        // onUnitSystemChosen.
        return shouldAsk;
    }

    public static void onUnitSystemChosen(@NonNull String unitSystem, @NonNull Context context) {
        // The preferences are written before the flag is cleared; once they are written,
        // initUnitSystem returns false on every later call.
        applyUnitSystem(unitSystem, getPreferences(context));
        HiddenSettingsUtils.setUnitSystemToAsk(false, context);
    }

    @NonNull
    public static List<String> getSpeedUnits(@Nullable String unitSystem, @Nullable String currentSpeedUnit) {
        // A null or unknown system gets the metric list. For example, metric with a current unit
        // of "mph" gives mph, m/s, kph, kn, bft.
        return getSelectableUnits(SYSTEM_IMPERIAL.equals(unitSystem) ? IMPERIAL_SPEED_UNITS : METRIC_SPEED_UNITS, currentSpeedUnit);
    }

    @NonNull
    public static List<String> getPressureUnits(@Nullable String unitSystem, @Nullable String currentPressureUnit) {
        return getSelectableUnits(SYSTEM_IMPERIAL.equals(unitSystem) ? IMPERIAL_PRESSURE_UNITS : METRIC_PRESSURE_UNITS, currentPressureUnit);
    }

    @NonNull
    private static List<String> getSelectableUnits(@NonNull List<String> baseUnits, @Nullable String currentUnit) {
        // Copied so the shared unmodifiable base list stays unchanged and the caller may modify
        // the result.
        List<String> units = new ArrayList<>(baseUnits);
        if (currentUnit != null && !units.contains(currentUnit)) {
            // A current unit missing from the system's list goes first. For example, imperial
            // pressure with a current unit of "kPa" gives kPa, in Hg, hPa/mBar.
            units.add(0, currentUnit);
        }
        return units;
    }
}
