/*
 * Tests the startup path: StartupActivity, built from the package's launch intent, sends a user
 * with no stored unit system to OnboardingActivity, and otherwise to MainActivity once the splash
 * delay has passed on the main looper. The main looper is advanced by hand, so each idleFor of 4
 * seconds moves the test clock past that delay. Each started activity is read back from the
 * application shadow's queue and then built with Robolectric. Tests that expect no onboarding
 * store their settings before start(). unitSystemRules calls UnitSystemUtils directly, with no
 * activity.
 */
package com.sylenix.frogweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylenix.frogweather.activities.MainActivity;
import com.sylenix.frogweather.activities.OnboardingActivity;
import com.sylenix.frogweather.activities.StartupActivity;
import com.sylenix.frogweather.utils.AppUtils;
import com.sylenix.frogweather.utils.HiddenSettingsUtils;
import com.sylenix.frogweather.utils.UnitSystemUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    /**
     * Starts the local weather backend before each test and stops it after, so searches such as
     * "Rome" get answers.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartAsksForTheUnitSystemAndTheMainScreenFollowsIt() throws Exception {
        // start() has already idled 4 seconds. With nothing stored yet, the next started activity
        // must be onboarding.
        ActivityController<StartupActivity> startup = start();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        TextView getStarted = onboarding.findViewById(R.id.onboardingGetStarted);
        // Get Started stays disabled until a unit card is picked. The imperial card click is what
        // enables it.
        assertFalse(getStarted.isEnabled());
        onboarding.findViewById(R.id.onboardingImperialCard).performClick();
        getStarted.performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());

        // back on the splash, the app goes on to the main screen in the chosen units
        startup.pause().resume();
        // Gives the splash delay 4 seconds of looper time to run again after the resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.searchCities("Rome");
        // 30 steps of 100 ms make 3 seconds of looper time, with 20 ms of real sleep each, so the
        // app's request threads can answer the Rome search. This is the same loop as
        // LocalBackend.idle.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // °F and mph show that the imperial choice made during onboarding reached the main screen.
        assertEquals("°F", ((TextView) main.findViewById(R.id.dayTemperatureUnit)).getText().toString());
        assertEquals("mph", ((TextView) main.findViewById(R.id.mainWindUnit)).getText().toString());
    }

    @Test
    public void laterStartSkipsOnboardingAndKeepsTheEarlierTemperatureUnit() {
        HiddenSettingsUtils.saveLastRemoteConfigFetchTime(context);
        // Stores only the temperature unit under the key "unit". The last assertion expects the
        // system "imperial" to be derived from that "°F".
        UnitSystemUtils.getPreferences(context).edit().putString("unit", "°F").commit();
        start();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the unpaid user went through the startup interstitial
        assertTrue(HiddenSettingsUtils.getLastStartupInterstitialTime(context) > 0);
        assertTrue(AppUtils.getLastAppLaunchTimestamp(context) > 0);
        // and the background weather refresh comes every hour
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.interval == TimeUnit.HOURS.toMillis(1)));
        assertEquals("imperial", UnitSystemUtils.getUnitSystem(UnitSystemUtils.getPreferences(context)));
    }

    @Test
    public void theSplashOpensTheMainScreenOnceAndOnlyWhileShown() {
        HiddenSettingsUtils.saveLastRemoteConfigFetchTime(context);
        UnitSystemUtils.onUnitSystemChosen("metric", context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.sylenix.frogweather");
        // a user who leaves during the delay is not taken on
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().pause();
        // While paused, 4 seconds of delay pass and nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // back on the splash the delay runs again; the startup ad covers the splash and closes
        startup.resume();
        // Runs main-looper tasks one at a time until StartupActivity logs exactly "App is done".
        while (ShadowLog.getLogsForTag("StartupActivity").stream().noneMatch(log -> log.msg.equals("App is done"))) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Leaving and returning to the splash after the ad restarts the delay that opens the main
        // screen.
        startup.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(HiddenSettingsUtils.getLastStartupInterstitialTime(context) > 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A second empty poll shows that MainActivity was queued once, not once per resume.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unitSystemRules() {
        // leaving onboarding without a choice asks again on the next start
        assertTrue(UnitSystemUtils.initUnitSystem(true, context));
        assertTrue(UnitSystemUtils.initUnitSystem(false, context));
        UnitSystemUtils.onUnitSystemChosen("metric", context);
        // a stored system wins over a forced question
        assertFalse(UnitSystemUtils.initUnitSystem(true, context));
        // Choosing a system also writes its speed unit, here "kph" for metric.
        assertEquals("kph", UnitSystemUtils.getPreferences(context).getString("speedUnit", null));
        // a current unit outside the system's list comes first
        assertEquals(Arrays.asList("kPa", "in Hg", "hPa/mBar"), UnitSystemUtils.getPressureUnits("imperial", "kPa"));
        // "kn" is already in the imperial list, so the order stays mph, kn, bft.
        assertEquals(Arrays.asList("mph", "kn", "bft"), UnitSystemUtils.getSpeedUnits("imperial", "kn"));
    }

    /**
     * Launches the splash and lets its 4-second delay elapse, returning the controller for later
     * pause and resume.
     */
    private ActivityController<StartupActivity> start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.sylenix.frogweather");
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return startup;
    }
}
