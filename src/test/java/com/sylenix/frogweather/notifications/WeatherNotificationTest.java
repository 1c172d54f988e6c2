/*
 * Robolectric tests of the evening weather notification and of the prompt that enables it. Each
 * test starts with Rome as the current city and a first-launch timestamp eleven days back.
 * Accepting the prompt either enables the setting or, without the permission, requests
 * POST_NOTIFICATIONS once and keeps the prompt from showing again. Device.fireAlarm sends the
 * evening action, and the helpers poll the shadow NotificationManager until a notification is
 * posted or the time runs out. A failed refresh with no earlier weather must post nothing.
 */
package com.sylenix.frogweather.notifications;

import static com.sylenix.frogweather.LocalBackend.idle;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylenix.frogweather.Device;
import com.sylenix.frogweather.LocalBackend;
import com.sylenix.frogweather.R;
import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.VisibleSettingsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager lists every posted notification; the assertions read it.
     */
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Before
    public void aUserOfElevenDays() {
        VisibleSettingsUtils.saveCurrentCity("Rome", "IT", 41.89, 12.48, context);
        // The first launch is set to eleven days before now, so each test starts with the app's
        // user of eleven days.
        HiddenSettingsUtils.writePreferenceLong("prefNameFirstAppLaunchTimestamp",
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(11), context);
    }

    @Test
    public void enablingFromThePromptPostsTheWeatherOnTheEveningAlarm() throws Exception {
        // With the permission granted up front, accepting the prompt needs no permission request.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        enableFromThePrompt();

        // The action sent here is the one the evening alarm carries.
        Device.fireAlarm("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION", context);
        Notification notification = waitForNotification();
        // The expanded RemoteViews are inflated, so their texts can be read like normal views.
        View content = notification.bigContentView.apply(context, null);
        assertEquals("Rome", text(content, R.id.notification_location));
        // For example "18°C" or "-2°C": whole degrees with the Celsius sign.
        assertTrue(text(content, R.id.notification_temperature).matches("-?\\d+°C"));
        assertEquals(context.getString(R.string.tomorrow), text(content, R.id.notification_time));
        // The notification title repeats the weather description shown in the expanded layout.
        assertEquals(text(content, R.id.notification_weather_description),
                notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aDeniedPermissionIsAskedOnceAndThePromptIsNotShownAgain() throws Exception {
        MainActivity activity = enableFromThePrompt();
        // Without the permission, accepting the prompt requests POST_NOTIFICATIONS and records
        // that it asked.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(HiddenSettingsUtils.readPreferenceBoolean(HiddenSettingsUtils.PREF_NOTIFICATION_PERMISSION_REQUESTED, false, context));
        // A second launch must not add any dialog to those already shown.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aFailedRefreshWithNoCachedWeatherPostsNothing() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        VisibleSettingsUtils.setNotificationSettingEnabled(true, context);
        // The alarm is scheduled before the API base is pointed at the failing path.
        NotificationUtils.schedule(context);
        System.setProperty("frogweather.apiBaseUrl", backend.server.getBaseUrl() + "/missing");
        Device.fireAlarm("com.sylenix.frogweather.EVENING_NOTIFICATION_ACTION", context);
        // The loop gives the failing refresh 100 × 100 ms, ten seconds, before checking that
        // nothing was posted.
        for (int i = 0; i < 100; i++) {
            idle(ofMillis(100));
        }
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    private MainActivity enableFromThePrompt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt is the latest dialog, shown during setup of the activity.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper runs the work posted by the click before the setting is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(VisibleSettingsUtils.isNotificationSettingEnabled(context));
        return activity;
    }

    private Notification waitForNotification() throws Exception {
        // The loop polls up to 300 times every 100 ms, about thirty seconds, and returns the first
        // notification found.
        for (int i = 0; i < 300; i++) {
            idle(ofMillis(100));
            if (!shadowOf(notifications).getAllNotifications().isEmpty()) {
                return shadowOf(notifications).getAllNotifications().get(0);
            }
        }
        throw new AssertionError("no notification");
    }

    private static String text(View content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

}
