/*
 * Tests the app's home-screen widgets under Robolectric. Each test creates widgets through the
 * shadow AppWidgetManager, sends refresh, package or location events, and then uses waitForCity to
 * poll the rendered views until the city label matches. A JUnit rule supplies the backend the
 * widgets fetch from. The before-method saves Rome as the current city, so every widget first
 * shows Rome, IT.
 */
package com.sylenix.frogweather.widgets;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sylenix.frogweather.Device;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    @Before
    public void theAppIsInTheBackground() {
        Device.inBackground(context);
        VisibleSettingsUtils.saveCurrentCity("Rome", "IT", 41.89, 12.48, context);
    }

    @Test
    public void anAddedWidgetFetchesAndShowsTheCurrentCitysWeatherAndOpensTheApp() throws Exception {
        // createWidget runs the provider's first update; the returned id is then used to read the
        // widget's view.
        int id = shadowOf(widgets).createWidget(GoogleStyleWidgetProvider.class, R.layout.google_style_widget);
        View widget = waitForCity(id, "Rome, IT");
        // Reads back the reply cached for the current city; if nothing was cached, the test fails
        // here.
        JSONObject cached = new JSONObject(HiddenSettingsUtils.getCachedLastToday(
                VisibleSettingsUtils.getCurrentCity(context), null, false, context));
        // Treats main.temp as kelvin: a cached 295.4 minus 273.15 is 22.25, which rounds to 22, so
        // the label must read 22°.
        long celsius = Math.round(cached.getJSONObject("main").getDouble("temp") - 273.15);
        assertEquals(celsius + "°", ((TextView) widget.findViewById(R.id.widgetTemperature)).getText().toString());

        // Robolectric records the activity that the click starts instead of launching it.
        widget.findViewById(R.id.widgetRoot).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theRefreshBroadcastUpdatesEachWidget() throws Exception {
        int google = shadowOf(widgets).createWidget(GoogleStyleWidgetProvider.class, R.layout.google_style_widget);
        int standard = shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget);
        // Waiting for Rome first makes sure the later Oslo labels come from the broadcast.
        waitForCity(standard, "Rome, IT");
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.91, 10.75, context);
        // Both widgets, which come from different providers, must then switch to Oslo.
        context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
        waitForCity(google, "Oslo, NO");
        waitForCity(standard, "Oslo, NO");
    }

    @Test
    public void aFailedFetchKeepsTheWidgetAndMarksTheRefreshFailed() throws Exception {
        int id = shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget);
        waitForCity(id, "Rome, IT");
        // Stopping the server before the refresh makes the Oslo fetch fail.
        backend.server.stop();
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.91, 10.75, context);
        context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
        // Runs up to 400 passes of 100 ms, about 40 seconds, and ends as soon as the failure flag
        // is set.
        for (int i = 0; i < 400 && !HiddenSettingsUtils.isBackgroundRefreshFailed(context); i++) {
            idle(ofMillis(100));
        }
        assertTrue(HiddenSettingsUtils.isBackgroundRefreshFailed(context));
        // The widget keeps its last good city.
        assertEquals("Rome, IT", ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetCity)).getText().toString());
        // With an empty default, a length of zero means nothing was cached for Oslo.
        assertFalse(HiddenSettingsUtils.getCachedLastToday(VisibleSettingsUtils.getCurrentCity(context), "", false, context).length() > 0);
    }

    @Test
    public void onlyAnUpdateOfThisAppRestoresTheRefreshAlarm() throws Exception {
        // Robolectric registers the manifest's receivers by their actions alone, so no package data
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED).putExtra(Intent.EXTRA_UID, context.getApplicationInfo().uid + 1);
        // The uid is this app's own plus one, so this update belongs to another app and must set
        // no alarm.
        context.sendBroadcast(replaced);
        idle(ofMillis(500));
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        // putExtra replaces the uid on the same intent, so this time the update is this app's own.
        context.sendBroadcast(replaced.putExtra(Intent.EXTRA_UID, context.getApplicationInfo().uid));
        idle(ofMillis(500));
        // get(0) takes the first scheduled alarm, whose repeat interval must be 3,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(1),
                shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).interval);
    }

    @Test
    public void theAutomaticLocationUpdateShowsTheCityFound() throws Exception {
        // commit writes at once, so the widget's first update already sees the setting.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("updateLocationAutomatically", true).commit();
        int id = shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget);
        waitForCity(id, "Rome, IT");
        Location tokyo = Device.locatedAt(35.68, 139.76, context);
        context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
        // This idle lets the refresh broadcast start before the fix is simulated.
        idle(ofMillis(200));
        // the fix arrives while the receiver waits for one
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(tokyo);
        waitForCity(id, "Tokyo, JP");
        // The found city must be saved as the current city, not only drawn on the widget.
        assertEquals("Tokyo", VisibleSettingsUtils.getCurrentCity(context).getName());
    }

    /**
     * Idles 100 ms before each look, for up to 100 looks (about ten seconds), and returns the
     * matching view for further checks.
     */
    private View waitForCity(int id, String city) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(ofMillis(100));
            View widget = shadowOf(widgets).getViewFor(id);
            if (city.equals(((TextView) widget.findViewById(R.id.widgetCity)).getText().toString())) {
                return widget;
            }
        }
        throw new AssertionError("the widget never showed " + city);
    }

}
