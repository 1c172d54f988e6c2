package com.sylenix.frogweather.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import backend.WeatherBackendServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final WeatherBackendServer backend = new WeatherBackendServer(0);
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(context);

    @Before
    public void startBackendWithTheAppInTheBackground() {
        backend.start();
        System.setProperty("frogweather.apiBaseUrl", backend.getBaseUrl());
        // the user is on the home screen: the app's process is not in the foreground
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        VisibleSettingsUtils.saveCurrentCity("Rome", "IT", 41.89, 12.48, context);
    }

    @After
    public void stopBackend() {
        System.clearProperty("frogweather.apiBaseUrl");
        backend.stop();
    }

    @Test
    public void anAddedWidgetFetchesAndShowsTheCurrentCitysWeatherAndOpensTheApp() throws Exception {
        int id = shadowOf(widgets).createWidget(GoogleStyleWidgetProvider.class, R.layout.google_style_widget);
        View widget = waitForCity(id, "Rome, IT");
        JSONObject cached = new JSONObject(HiddenSettingsUtils.getCachedLastToday(
                VisibleSettingsUtils.getCurrentCity(context), null, false, context));
        long celsius = Math.round(cached.getJSONObject("main").getDouble("temp") - 273.15);
        assertEquals(celsius + "°", ((TextView) widget.findViewById(R.id.widgetTemperature)).getText().toString());

        widget.findViewById(R.id.widgetRoot).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theRefreshBroadcastUpdatesEachWidget() throws Exception {
        int google = shadowOf(widgets).createWidget(GoogleStyleWidgetProvider.class, R.layout.google_style_widget);
        int standard = shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget);
        waitForCity(standard, "Rome, IT");
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.91, 10.75, context);
        context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
        waitForCity(google, "Oslo, NO");
        waitForCity(standard, "Oslo, NO");
    }

    @Test
    public void aFailedFetchKeepsTheWidgetAndMarksTheRefreshFailed() throws Exception {
        int id = shadowOf(widgets).createWidget(GoogleStyleStandardWidgetProvider.class, R.layout.google_style_standard_widget);
        waitForCity(id, "Rome, IT");
        backend.stop();
        VisibleSettingsUtils.saveCurrentCity("Oslo", "NO", 59.91, 10.75, context);
        context.sendBroadcast(new Intent("com.sylenix.frogweather.FORCED_REFRESH_WEATHER").setPackage(context.getPackageName()));
        for (int i = 0; i < 400 && !HiddenSettingsUtils.isBackgroundRefreshFailed(context); i++) {
            idle();
        }
        assertTrue(HiddenSettingsUtils.isBackgroundRefreshFailed(context));
        assertEquals("Rome, IT", ((TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetCity)).getText().toString());
        assertFalse(HiddenSettingsUtils.getCachedLastToday(VisibleSettingsUtils.getCurrentCity(context), "", false, context).length() > 0);
    }

    private View waitForCity(int id, String city) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            View widget = shadowOf(widgets).getViewFor(id);
            if (city.equals(((TextView) widget.findViewById(R.id.widgetCity)).getText().toString())) {
                return widget;
            }
        }
        throw new AssertionError("the widget never showed " + city);
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
