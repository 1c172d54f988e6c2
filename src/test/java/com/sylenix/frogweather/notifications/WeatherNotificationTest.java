package com.sylenix.frogweather.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import backend.WeatherBackendServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    private final WeatherBackendServer backend = new WeatherBackendServer(0);
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void startBackendForAUserOfElevenDays() {
        backend.start();
        System.setProperty("frogweather.apiBaseUrl", backend.getBaseUrl());
        VisibleSettingsUtils.saveCurrentCity("Rome", "IT", 41.89, 12.48, context);
        HiddenSettingsUtils.writePreferenceLong("prefNameFirstAppLaunchTimestamp",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11), context);
    }

    @After
    public void stopBackend() {
        System.clearProperty("frogweather.apiBaseUrl");
        backend.stop();
    }

    @Test
    public void enablingFromThePromptPostsTheWeatherOnTheEveningAlarm() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        enableFromThePrompt();

        fire("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION");
        Notification notification = waitForNotification();
        View content = notification.bigContentView.apply(context, null);
        assertEquals("Rome", text(content, R.id.notification_location));
        assertTrue(text(content, R.id.notification_temperature).matches("-?\\d+°C"));
        assertEquals(context.getString(R.string.tomorrow), text(content, R.id.notification_time));
        assertEquals(text(content, R.id.notification_weather_description),
                notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aDeniedPermissionIsAskedOnceAndThePromptIsNotShownAgain() throws Exception {
        MainActivity activity = enableFromThePrompt();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(HiddenSettingsUtils.readPreferenceBoolean(HiddenSettingsUtils.PREF_NOTIFICATION_PERMISSION_REQUESTED, false, context));
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedRefreshWithNoCachedWeatherPostsNothing() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        VisibleSettingsUtils.setNotificationSettingEnabled(true, context);
        NotificationUtils.schedule(context);
        System.setProperty("frogweather.apiBaseUrl", backend.getBaseUrl() + "/missing");
        fire("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION");
        for (int i = 0; i < 100; i++) {
            idle();
        }
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private MainActivity enableFromThePrompt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VisibleSettingsUtils.isNotificationSettingEnabled(context));
        return activity;
    }

    // the alarm NotificationUtils set for this action goes off
    private void fire(String action) throws Exception {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
                return;
            }
        }
        throw new AssertionError("no alarm for " + action);
    }

    private Notification waitForNotification() throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (!shadowOf(notifications).getAllNotifications().isEmpty()) {
                return shadowOf(notifications).getAllNotifications().get(0);
            }
        }
        throw new AssertionError("no notification");
    }

    private static String text(View content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }
}
